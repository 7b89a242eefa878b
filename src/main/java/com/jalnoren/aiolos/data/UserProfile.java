package com.jalnoren.aiolos.data;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 上报的应用信息：uid=appKey(aky)，avatar=包名(apk)，nickname=版本(ave)，phone=渠道(ach)
 */
@Getter
@AllArgsConstructor
public class UserProfile {
    private String uid;
    private String avatar;
    private String nickname;
    private String phone;
}
