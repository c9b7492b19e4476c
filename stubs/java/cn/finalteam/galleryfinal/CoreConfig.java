/*
 * Stand-in for GalleryFinal's CoreConfig: the context to start the picker from and its image loader.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {
    Context context;
    ImageLoader imageLoader;

    public static class Builder {
        private final CoreConfig config = new CoreConfig();

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig theme) {
            config.context = context;
            config.imageLoader = imageLoader;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        /**
         * The config is dropped here, unlike GalleryFinal, whose builder keeps it on the
         * CoreConfig.
         */
        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            return this;
        }

        public CoreConfig build() {
            return config;
        }
    }
}
