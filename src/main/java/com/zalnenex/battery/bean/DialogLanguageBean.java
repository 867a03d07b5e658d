package com.zalnenex.battery.bean;

import java.util.Locale;

/**
 * Row of the language dialog: flag icon, language name, chosen flag and the locale it applies.
 */
public class DialogLanguageBean {

    private int icon;
    private String name;
    private boolean ischiose;
    private Locale language_str;

    public DialogLanguageBean(int icon, String name, boolean ischiose, Locale language_str) {
        this.icon = icon;
        this.name = name;
        this.ischiose = ischiose;
        this.language_str = language_str;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public boolean getIschiose() {
        return ischiose;
    }

    public void setIschiose(boolean ischiose) {
        this.ischiose = ischiose;
    }

    public Locale getLanguage_str() {
        return language_str;
    }
}
