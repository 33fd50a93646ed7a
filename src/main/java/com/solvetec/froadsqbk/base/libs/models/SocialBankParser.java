/*
 * Loads the bank configuration from a UTF-8 properties asset into the one SocialBank this parser
 * holds. Each one-argument public setter of SocialBank whose name without the leading "set"
 * appears as a key gets that value, converted when the parameter is String, int or boolean, and
 * then the environment list is built from its own keys. parse must run before getSocialBank
 * returns filled-in data. The valid flag is true only when every step succeeded; a failure sets it
 * false, while setters already invoked keep their values.
 */
package com.solvetec.froadsqbk.base.libs.models;

import android.content.Context;

import com.solvetec.froadsqbk.base.libs.utils.SQLog;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 读取 assets/social_bank.properties。每个键是 SocialBank 的一个 setter 去掉 "set" 的名字
 * （如 IndexUrl、SupportPush）；环境列表为 EnvironmentList=名称,名称 以及 Environment.名称.Url 等。
 * 文件能读出时银行配置才有效。
 */
public class SocialBankParser {
    private static final String TAG = "SocialBankParser";
    private static final String CONFIGURATION_FILE = "social_bank.properties";
    /**
     * Filled in by parse, and getSocialBank returns this same object, so a later parse changes
     * what earlier callers already hold.
     */
    private SocialBank mSocialBank = new SocialBank();

    public void parse(Context context) {
        Properties properties = new Properties();
        try {
            InputStreamReader reader = new InputStreamReader(context.getAssets().open(CONFIGURATION_FILE), "UTF-8");
            properties.load(reader);
            reader.close();
            for (Method method : SocialBank.class.getMethods()) {
                // Getters and other methods also get a lookup here (getIndexUrl looks up
                // "getIndexUrl"); the check below then skips them.
                String value = properties.getProperty(method.getName().replaceFirst("^set", ""));
                if (value == null || !method.getName().startsWith("set") || method.getParameterTypes().length != 1) {
                    continue;
                }
                Class<?> type = method.getParameterTypes()[0];
                // Setters with any other parameter type are skipped, so setEnvironmentList is
                // never fed the raw EnvironmentList string.
                if (type == String.class) {
                    method.invoke(mSocialBank, value.trim());
                } else if (type == int.class) {
                    // A non-numeric value throws NumberFormatException, which ends the whole parse
                    // and marks the bank invalid.
                    method.invoke(mSocialBank, Integer.parseInt(value.trim()));
                } else if (type == boolean.class) {
                    method.invoke(mSocialBank, Boolean.parseBoolean(value.trim()));
                }
            }
            mSocialBank.setEnvironmentList(parseEnvironments(properties));
            // Set last, so a SocialBankValid key in the file is always overwritten here.
            mSocialBank.setSocialBankValid(true);
        } catch (Exception e) {
            SQLog.e(TAG, "parse " + CONFIGURATION_FILE + " failed: " + e);
            mSocialBank.setSocialBankValid(false);
        }
    }

    /**
     * Example: EnvironmentList=test, ,prod yields two environments, "test" and "prod", each
     * reading Environment.test.Url and so on. A missing per-environment key gives null, and a
     * missing EnvironmentList gives an empty list.
     */
    private List<SocialBankEnvironment> parseEnvironments(Properties properties) {
        List<SocialBankEnvironment> environments = new ArrayList<SocialBankEnvironment>();
        String names = properties.getProperty("EnvironmentList", "");
        for (String name : names.split(",")) {
            name = name.trim();
            if (name.length() > 0) {
                String prefix = "Environment." + name + ".";
                environments.add(new SocialBankEnvironment(name,
                        properties.getProperty(prefix + "Url"),
                        properties.getProperty(prefix + "AppUpdateUrl"),
                        properties.getProperty(prefix + "AppLogReportUrl"),
                        properties.getProperty(prefix + "AppSplashPageUrl")));
            }
        }
        return environments;
    }

    public SocialBank getSocialBank() {
        return mSocialBank;
    }
}
