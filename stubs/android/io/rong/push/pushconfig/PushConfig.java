/*
 * Stand-in for RongCloud's PushConfig (io.rong.push.pushconfig), which no registry here serves: the
 * vendor push settings, kept as given. There is no push service behind them.
 */
package io.rong.push.pushconfig;

public class PushConfig {
    boolean hwPush;
    boolean vivoPush;
    String miAppId;
    String miAppKey;
    String oppoAppKey;
    String oppoAppSecret;

    public static class Builder {
        private final PushConfig config = new PushConfig();

        public Builder enableHWPush(boolean enable) {
            config.hwPush = enable;
            return this;
        }

        public Builder enableVivoPush(boolean enable) {
            config.vivoPush = enable;
            return this;
        }

        public Builder enableMiPush(String appId, String appKey) {
            config.miAppId = appId;
            config.miAppKey = appKey;
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            config.oppoAppKey = appKey;
            config.oppoAppSecret = appSecret;
            return this;
        }

        public PushConfig build() {
            return config;
        }
    }
}
