/*
 * Stand-in for GalleryFinal's FunctionConfig. The stand-in picker has no editing, cropping,
 * rotating or preview, so those settings are accepted and not used; the multi-select limit is.
 */
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    int mutiSelectMaxSize;

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            return this;
        }

        public Builder setCropSquare(boolean square) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public Builder setMutiSelectMaxSize(int size) {
            config.mutiSelectMaxSize = size;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
