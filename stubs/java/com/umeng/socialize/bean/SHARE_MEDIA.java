// Plain stand-in for the sharing service's platforms, written for this app (the ones PlatformConfig sets up).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
