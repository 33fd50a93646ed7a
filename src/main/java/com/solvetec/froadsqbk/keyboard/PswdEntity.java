/*
 * Holds the keys typed so far as one string; its length is the current index, and deleting from an
 * empty entry does nothing.
 */
package com.solvetec.froadsqbk.keyboard;

/**
 * 密码键盘中已输入的内容；currentIndex 为已输入的位数。
 */
public class PswdEntity {
    private final StringBuilder text = new StringBuilder();

    public String getText() {
        return text.toString();
    }

    public int getCurrentIndex() {
        return text.length();
    }

    void append(String key) {
        text.append(key);
    }

    void deleteLast() {
        if (text.length() > 0) {
            text.deleteCharAt(text.length() - 1);
        }
    }
}
