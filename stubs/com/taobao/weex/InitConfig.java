package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/**
 * Stand-in for Weex's InitConfig: the adapters the engine is started with.
 */
public class InitConfig {
    final IWXHttpAdapter httpAdapter;
    final IWXImgLoaderAdapter imgAdapter;

    private InitConfig(Builder builder) {
        this.httpAdapter = builder.httpAdapter;
        this.imgAdapter = builder.imgAdapter;
    }

    /**
     * Only HTTP and image adapters; Weex's Builder also takes storage, URI and other adapters.
     */
    public static class Builder {
        private IWXHttpAdapter httpAdapter;
        private IWXImgLoaderAdapter imgAdapter;

        public Builder setHttpAdapter(IWXHttpAdapter httpAdapter) {
            this.httpAdapter = httpAdapter;
            return this;
        }

        public Builder setImgAdapter(IWXImgLoaderAdapter imgAdapter) {
            this.imgAdapter = imgAdapter;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
