package com.jalnoria.android.base.utils;

/**
 * The build environment (online or development server set) and the distribution channel of this
 * install.
 */
public class EnvironmentHelper {
    private final String ENVIRONMENT_ONLINE = "online";
    private final String ENVIRONMENT_DEVELOPMENT = "development";
    private static final String CHANNEL_INSIDER = "insider";

    private final String currentEnvironment;
    private final String channelName;

    public EnvironmentHelper() {
        this("online", "fdroid");
    }

    public EnvironmentHelper(String currentEnvironment, String channelName) {
        this.currentEnvironment = currentEnvironment;
        this.channelName = channelName;
    }

    public String getENVIRONMENT_ONLINE() {
        return ENVIRONMENT_ONLINE;
    }

    public String getENVIRONMENT_DEVELOPMENT() {
        return ENVIRONMENT_DEVELOPMENT;
    }

    public String getCurrentEnvironment() {
        return currentEnvironment;
    }

    public String getChannelName() {
        return channelName;
    }

    public boolean isInsiderChannel() {
        return CHANNEL_INSIDER.equals(channelName);
    }
}
