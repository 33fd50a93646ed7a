package com.solvetec.froadsqbk.base.libs.views.fragments;

/**
 * Fragment 通知其 Activity 的接口：fragmentTag 说明是哪一个消息。
 */
public interface FragmentCommunicationListener {
	int processCommunication(String fragmentTag, Object message);
}
