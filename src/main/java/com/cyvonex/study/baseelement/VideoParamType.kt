/*
 * Lists operation codes for video, audio and other media commands, with each constant returning a
 * fixed integer through getType. The codes run from 1 to 12 in declaration order, so each equals
 * the constant's ordinal plus one; for example, videoSeek has ordinal 3 and type 4.
 */
package com.cyvonex.study.baseelement

/**
 * 视频，以及大媒体的操作指令
 */
enum class VideoParamType{
    /**
     * type = 1 设置视频url
     */
    setVideoUrl {
        // Numbering starts at 1, not 0.
        override fun getType(): Int {
            return 1
        }
    },

    /**
     * type = 2 视频播放，
     */
    videoPlay {
        override fun getType(): Int {
            return 2
        }
    },

    /**
     * type = 3 视频暂停
     */
    videopause{
        override fun getType(): Int {
            return 3
        }
    },
    /**
     * type = 4 视频拖拽
     */
    videoSeek {
        override fun getType(): Int {
            return 4
        }
    },

    /**
     * type = 5 设置播放速度
     */
    videorate {
        override fun getType(): Int {
            return 5
        }
    },

    /**
     * type = 6 设置audiourl
     */
    setaudioUrl {
        override fun getType(): Int {
            return 6
        }
    },


    /**
     * type = 7 audioCancel
     */
    audioCancel {
        override fun getType(): Int {
            return 7
        }
    },


    /**
     * type = 8 playMedia
     */

    playMedia{
        override fun getType(): Int {
            return 8
        }
    },

    /**
     * type = 9 prepareMedia
     */
    prepareMedia {
        override fun getType(): Int {
            return 9
        }
    },

    /**
     * type = 10 预加载多个Media
     */
    preloadMedias {
        override fun getType(): Int {
            return 10
        }
    },

    /**
     *type = 11  cancelPreloadMedias
     */
    cancelPreloadMedias {
        override fun getType(): Int {
            return 11
        }
    },

    /**
     *type = 12  reset
     */
    reset {
        override fun getType(): Int {
            return 12
        }
    };

    /**
     * Every constant overrides this with its own code, and no two constants share a value, so each
     * code maps back to exactly one constant.
     */
    abstract fun getType(): Int
}
