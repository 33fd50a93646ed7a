/*
 * Builds one button per configured environment, each labeled with its name and URL. A click stores
 * that environment, reloads the bank configuration so it takes effect, and sends the completion
 * message with the chosen environment to the hosting activity, which must implement
 * FragmentCommunicationListener.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.models.SocialBankEnvironment;
import com.solvetec.froadsqbk.base.libs.persistance.PreferenceManager;
import com.solvetec.froadsqbk.base.libs.views.fragments.BaseFragment;
import com.solvetec.froadsqbk.base.libs.views.fragments.FragmentCommunicationListener;
import com.solvetec.froadsqbk.libs.R;

/**
 * 环境切换页：列出配置中的环境，选择后保存并重新加载银行配置，再通知 Activity。
 */
public class ServerConfigFragment extends BaseFragment {
    /**
     * Message key the activity matches on; the chosen environment travels as the message data.
     */
    public static final String FRAGMENT_MESSAGE_FRAGMENT_COMPLETE = "com.solvetec.froadsqbk.libs.views.fragments.ServerConfigFragment.FRAGMENT_MESSAGE_FRAGMENT_COMPLETE";

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static ServerConfigFragment getServerConfigFragment() {
        return new ServerConfigFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(mContext);
        title.setText(R.string.sq_base_switch_environment);
        layout.addView(title);
        // An empty environment list leaves only the title.
        for (final SocialBankEnvironment environment : SQApplication.getApp().getSocialBank().getEnvironmentList()) {
            Button button = new Button(mContext);
            // The label is the name and the URL on two lines.
            button.setText(environment.getEnvironmentName() + "\n" + environment.getEnvironmentUrl());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving must come first: the reload reads the stored environment, which then
                    // overrides the configured URLs.
                    PreferenceManager.saveConfigEnvironment(environment.toStoreString());
                    SQApplication.getApp().reloadSocialBank();
                    ((FragmentCommunicationListener) getActivity()).processCommunication(FRAGMENT_MESSAGE_FRAGMENT_COMPLETE, environment);
                }
            });
            layout.addView(button);
        }
        rootView = layout;
        return rootView;
    }
}
