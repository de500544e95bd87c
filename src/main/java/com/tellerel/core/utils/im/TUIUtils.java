/*
 * Wraps the Tencent IM TUI core in static helpers for SDK setup, login and logout, opening chat
 * screens and starting calls. Chat screens are opened by activity name with a Bundle, and calls go
 * through a service looked up by string name. The login wrapper lets callers pass a null callback:
 * results are forwarded only when one is given.
 */
package com.tellerel.core.utils.im;

import android.content.Context;
import android.os.Bundle;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUILogin;

import java.util.HashMap;
import java.util.Map;

public class TUIUtils {

    public static final String TAG = "TUIUtils聊天";
    public static final String TAGQUN = "TUIUtils群聊";

    //初始化
    public static void init(Context appContext, int sdkAppId, V2TIMSDKConfig configs, V2TIMSDKListener listener) {
        TUILogin.init(appContext, sdkAppId, configs, listener);
    }

    public static void unInit() {
        TUILogin.unInit();
    }

    public static Context getAppContext() {
        return TUILogin.getAppContext();
    }

    //登录
    public static void login(String userId, String userSign, V2TIMCallback callback) {
        // A non-null callback is always handed to TUILogin, so callers may pass null to ignore the
        // result.
        TUILogin.login(userId, userSign, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }

            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static void logout(V2TIMCallback callback) {
        TUILogin.logout(callback);
    }

    //启动活动
    public static void startActivity(String activityName, Bundle param) {
        TUICore.startActivity(activityName, param);
    }

    //启动聊天
    public static void startChat(String id, String name, int type) {
        // chatType is stored with the id and name, so the opened activity can read the type as
        // well.
        Bundle param = new Bundle();
        param.putString("chatId", id);
        param.putString("chatName", name);
        param.putInt("chatType", type);
        // Type 1 opens TUIC2CChatActivity and type 2 opens TUIGroupChatActivity. Any other value,
        // such as 0, builds the bundle but opens nothing and reports no error.
        if (type == 1) {
            TUIUtils.startActivity("TUIC2CChatActivity", param);
        } else if (type == 2) {
            TUIUtils.startActivity("TUIGroupChatActivity", param);
        }
    }

    public static void startCall(String userId, String type) {
        Map<String, Object> param = new HashMap<>();
        //userId代表用户id，类型为String类型
        param.put("sender", userId);
        param.put("call_model_data", type);
        // The service name, method name and map keys are plain strings, so the compiler cannot
        // check them against the calling service.
        TUICore.callService("TUICallingService", "startCall", param);
    }


}
