/*
 * Wraps remote endpoints in static methods. Each method builds a request from plain values (or
 * takes a ready-made one), calls the matching method on the shared proxy svr, and passes the
 * result to a callback supplied by the caller. Every method except sessionRefreshExecute enqueues
 * the call and returns at once; sessionRefreshExecute runs it on the caller's thread and returns
 * the raw Response. Methods taking a VoidCallback use RCRetrofitCallbackWithVoid and report only
 * completion. Methods taking a Callback use RCRetrofitCallback and pass on either the whole body
 * or one field of it. The only shared state is svr plus the globals read from Plat and
 * ContextIniter.
 */
package com.elsaria.plat.io.cloud;

import com.google.gson.JsonObject;
import com.elsaria.Callback;
import com.elsaria.ContextIniter;
import com.elsaria.Helper;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.RCRetrofitCallback;
import com.elsaria.plat.io.RCRetrofitCallbackWithVoid;
import com.elsaria.plat.pojos.AppVersionInfo;
import com.elsaria.plat.pojos.ChatMsg;
import com.elsaria.plat.pojos.RCReponse;
import com.elsaria.plat.pojos.TimeLineJsonBean;
import com.elsaria.plat.pojos.User;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.plat.pojos.device.Payload;
import com.elsaria.services.RestfulService;
import com.elsaria.utils.api.PackageUtils;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Needs no instance, since every member is static and uses the same svr. Results arrive on the
 * callback passed in, not as return values. The exceptions are getRestfulApi, which returns a
 * proxy, and sessionRefreshExecute, which returns a Response.
 */
public class CloudHelper {

    /**
     * Created once, when the class is initialized, through getRestfulApi, and reused by every
     * method below. If creating it throws, the error surfaces on the first use of any CloudHelper
     * member and the class fails to initialize. Later uses then fail as well.
     */
    static ICloudService svr = getRestfulApi(ICloudService.class);

    /**
     * Delegates to the RestfulService singleton to build a proxy for whatever service interface is
     * passed. svr is made this way for ICloudService, and other interfaces can be made the same
     * way.
     */
    public static <T> T getRestfulApi(Class<T> clazz) {
        return RestfulService.getInstance().createApi(clazz);
    }

    /**
     * Sends the four app identity values in one GetAppIdRequest and passes on only the appGuid
     * field of the response, dropping the rest. The callback must be non-null, because
     * afterSuccess dereferences it without a check.
     */
    public static void getAppGuid(String appId, String appType, String appName, String appVersion, final Callback<String> callback) {


        Requests.GetAppIdRequest req = new Requests.GetAppIdRequest(appId, appType, appName, appVersion);
        Call<Reponses.GetAppIdReponse> call = svr.getAppId(req);

        // The callback is handed to the base constructor as well as used here. This lets the base
        // class handle failures, while this override only unpacks the success body.
        call.enqueue(new RCRetrofitCallback<Reponses.GetAppIdReponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.GetAppIdReponse rsp) {
                callback.onSuccess(rsp.appGuid);
            }

        });

    }

    /**
     * Sends the app guid and user guid together in one AppUserGuidRequest and reports only
     * completion. A null callback is tolerated: the request is still sent, and both overrides skip
     * notification.
     */
    public static void bindAppGuidAndUser(String appGuid, String userGuid, VoidCallback callback) {
        Call<RCReponse> call = svr.bindAppGuidAndUser(new Requests.AppUserGuidRequest(appGuid, userGuid));
        call.enqueue(new RCRetrofitCallbackWithVoid<RCReponse>(callback) {
            @Override
            protected void afterSuccess(RCReponse response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            // Overridden only to add the null guard. With a non-null callback the base failure
            // handling runs unchanged. With null, the failure is dropped without reaching anyone.
            @Override
            public void onFailure(Call<RCReponse> call, Throwable t) {
                if (callback != null) {
                    super.onFailure(call, t);
                }
            }
        });


    }

    /**
     * Sends the same AppUserGuidRequest shape as bindAppGuidAndUser, but to the unbind endpoint.
     * It handles a null callback the same way.
     */
    public static void unbindAppGuidAndUser(String appGuid, String userGuid, VoidCallback callback) {
        Call<RCReponse> call = svr.unbindAppGuidAndUser(new Requests.AppUserGuidRequest(appGuid, userGuid));
        call.enqueue(new RCRetrofitCallbackWithVoid<RCReponse>(callback) {
            @Override
            protected void afterSuccess(RCReponse response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<RCReponse> call, Throwable t) {
                if (callback != null) {
                    super.onFailure(call, t);
                }
            }
        });

    }

    /**
     * Asks for version information for appType and passes on only the ver field of the response.
     * The callback must be non-null.
     */
    public static void checkAppVersion(String appType, final Callback<AppVersionInfo> callback) {


        Requests.AppTypeRequest req = null;

        // Putting the constant first means a null appType does not throw; it takes the else
        // branch. Only an exact "RKPAD" match adds the device type id, read from the global
        // Plat.fanGuid, which must therefore be set in that case. Any other value sends appType
        // alone.
        if ("RKPAD".equals(appType)) {
            req = new Requests.AppTypeRequest(appType, Plat.fanGuid.getDeviceTypeId());
        } else {
            req = new Requests.AppTypeRequest(appType);
        }

        Call<Reponses.CheckAppVerReponse> call = svr.checkAppVersion(req);

        call.enqueue(new RCRetrofitCallback<Reponses.CheckAppVerReponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.CheckAppVerReponse response) {
                callback.onSuccess(response.ver);
            }

        });

    }

    /**
     * Sends a log entry tagged with a version string. Where that string comes from depends on the
     * global Plat.appType. The callback may be null, so a log can be sent without waiting for a
     * result.
     */
    public static void reportLog(String logType, int logLevel, String infomation, final VoidCallback callback) {

        int appVersionCode = 0;
        String versionName;

        // For an exact "RKDRD" match, the version name is read through the context in
        // ContextIniter.cx. For any other value, including null, the numeric version code from
        // Plat.app is converted to text, so version code 57 is sent as "57".
        if ("RKDRD".equals(Plat.appType)) {
            versionName = PackageUtils.getVersionName(ContextIniter.cx);

        } else {
            appVersionCode = PackageUtils.getAppVersionCode(Plat.app);
            versionName = String.valueOf(appVersionCode);
        }

        Call<RCReponse> call = svr.reportLog(
                new Requests.ReportLogRequest(logType, versionName, logLevel, infomation));
        call.enqueue(new RCRetrofitCallbackWithVoid<RCReponse>(callback) {
            @Override
            protected void afterSuccess(RCReponse response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<RCReponse> call, Throwable t) {
                if (callback != null) {
                    super.onFailure(call, t);
                }
            }
        });
    }

    /**
     * Sends msg for user and passes the whole ChatSendReponse through Helper.onSuccess instead of
     * calling the callback directly.
     */
    public static void sendChatMsg(String user, String msg, final Callback<Reponses.ChatSendReponse> callback) {

        Call<Reponses.ChatSendReponse> call = svr.sendChatMsg(new Requests.ChatSendRequest(user, msg));
        call.enqueue(new RCRetrofitCallback<Reponses.ChatSendReponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.ChatSendReponse response) {
                Helper.onSuccess(callback, response);
            }

        });
    }

    /**
     * Fetches up to count messages for user before time and passes on only msgList. getChatAfter
     * builds the same ChatGetRequest and differs only in the endpoint it calls.
     */
    public static void getChatBefore(String user, Date time, int count, final Callback<List<ChatMsg>> callback) {


        Call<Reponses.ChatGetReponse> call = svr.getChatBefore(new Requests.ChatGetRequest(user, time, count));
        call.enqueue(new RCRetrofitCallback<Reponses.ChatGetReponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.ChatGetReponse response) {
                callback.onSuccess(response.msgList);
            }
        });
    }

    /**
     * Counterpart of getChatBefore for messages after time. It uses the same three request fields
     * and also passes on only msgList.
     */
    public static void getChatAfter(String user, Date time, int count, final Callback<List<ChatMsg>> callback) {


        Call<Reponses.ChatGetReponse> call = svr.getChatAfter(new Requests.ChatGetRequest(user, time, count));
        call.enqueue(new RCRetrofitCallback<Reponses.ChatGetReponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.ChatGetReponse response) {
                callback.onSuccess(response.msgList);
            }

        });
    }

    /**
     * Wraps account in an AccountRequest and passes on only the existed flag, unboxed into the
     * Boolean callback. The callback must be non-null.
     */
    public static void isExisted(String account, final Callback<Boolean> callback) {
        Call<Reponses.IsExistedResponse> call = svr.isExisted(new Requests.AccountRequest(account));
        call.enqueue(new RCRetrofitCallback<Reponses.IsExistedResponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.IsExistedResponse rsp) {
                callback.onSuccess(rsp.existed);
            }
        });
    }

    /**
     * Passes type and code as separate service arguments instead of a request object. If the body
     * is null, this override does not call onSuccess, so the caller gets no success notice for
     * that case.
     */
    public static void getThirdAccessToken(String type, String code, final Callback<Reponses.GetThirdAccessTokenReponse> callback) {
        Call<Reponses.GetThirdAccessTokenReponse> call = svr.getThirdAccessToken(type, code);
        call.enqueue(new RCRetrofitCallback<Reponses.GetThirdAccessTokenReponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.GetThirdAccessTokenReponse reponse) {
                if (reponse != null) {
                    callback.onSuccess(reponse);
                }
            }
        });

    }

    /**
     * Sends username, countryCode and openId as separate arguments, and calls onSuccess only when
     * the body is not null. On failure, the base handling runs first and the callback's onFailure
     * is then called directly with t.
     */
    public static void isBindSjhm(String username, String countryCode, String openId, final Callback<Reponses.IsFirstLoginResponse> callback) {
        Call<Reponses.IsFirstLoginResponse> call = svr.isBindSjhm(username, countryCode, openId);
        call.enqueue(new RCRetrofitCallback<Reponses.IsFirstLoginResponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.IsFirstLoginResponse reponse) {
                if (reponse != null && reponse != null) {
                    callback.onSuccess(reponse);
                }
            }

            @Override
            public void onFailure(Call<Reponses.IsFirstLoginResponse> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });

    }




    /**
     * Posts the caller's JsonObject as it is; filling its fields is the caller's job. The whole
     * SessionAuthResponse is passed on.
     */
    public static void sessionLogin(JsonObject object, final Callback<Reponses.SessionAuthResponse> callback) {
        Call<Reponses.SessionAuthResponse> call = svr.sessionLogin(object);
        call.enqueue(new RCRetrofitCallback<Reponses.SessionAuthResponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.SessionAuthResponse reponse) {
                callback.onSuccess(reponse);
            }
        });

    }

    /**
     * The only blocking call in this class. execute runs the request on the calling thread and
     * returns the raw Response, even for non-success HTTP codes. The caller must therefore check
     * isSuccessful and the body itself. Network failures come out as IOException instead of going
     * through a callback.
     */
    public static Response<Reponses.SessionAuthResponse> sessionRefreshExecute(JsonObject object) throws IOException {
        Call<Reponses.SessionAuthResponse> call = svr.sessionRefresh(object);
        Response<Reponses.SessionAuthResponse> reponse = call.execute();
        return reponse;
    }

    /**
     * Sends no request body or arguments and passes on the whole SessionAuthResponse to a callback
     * that must be non-null.
     */
    public static void sessionLogout(final Callback<Reponses.SessionAuthResponse> callback) {
        Call<Reponses.SessionAuthResponse> call = svr.sessionLogout();
        call.enqueue(new RCRetrofitCallback<Reponses.SessionAuthResponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.SessionAuthResponse reponse) {
                callback.onSuccess(reponse);
            }
        });

    }

    /**
     * Calls the service with no arguments and passes the body on only when it is not null.
     * Failures follow the same path as isBindSjhm: the base handling runs first, then the
     * callback's onFailure is called directly.
     */
    public static void isFirstLogin(String account, final Callback<Reponses.IsFirstLoginResponse> callback) {
        Call<Reponses.IsFirstLoginResponse> call = svr.isFirstLogin();
        call.enqueue(new RCRetrofitCallback<Reponses.IsFirstLoginResponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.IsFirstLoginResponse response) {
                if (response != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Call<Reponses.IsFirstLoginResponse> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Fetches a LoginReponse, copies its tgt into the user, then passes on that User. When the
     * body or its user is null, onSuccess is not called.
     */
    public static void getOauth(String user, final Callback<User> callback) {
        Call<Reponses.LoginReponse> call = svr.getOauth();
        call.enqueue(new RCRetrofitCallback<Reponses.LoginReponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.LoginReponse response) {
                if (response != null && response.user != null) {
                    // The token arrives next to the user in the response rather than inside it.
                    // Copying it here means callers that keep only the User still have the token.
                    response.user.TGT = response.tgt;
                    callback.onSuccess(response.user);

                }
            }

            @Override
            public void onFailure(Call<Reponses.LoginReponse> call, Throwable t) {
                // Base failure handling runs first, then the callback is told directly, so this
                // callback must be non-null.
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Calls the unregistByPhone endpoint with phone, country code and verify code as separate
     * arguments. It reports only completion and tolerates a null callback.
     */
    public static void unregistByPhone(String phone, String countryCode, String verifyCode, final VoidCallback callback) {
        Call<RCReponse> call = svr.unregistByPhone(phone, countryCode, verifyCode);
        call.enqueue(new RCRetrofitCallbackWithVoid<RCReponse>(callback) {
            @Override
            protected void afterSuccess(RCReponse response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<RCReponse> call, Throwable t) {
                if (callback != null) {
                    super.onFailure(call, t);
                }
            }
        });
    }

    /**
     * Sends a LogoutRequest for user. It reports only completion, and the null guards let a caller
     * ignore the outcome.
     */
    public static void logout(String user, final VoidCallback callback) {
        Call<RCReponse> call = svr.logout(new Requests.LogoutRequest(user));
        call.enqueue(new RCRetrofitCallbackWithVoid<RCReponse>(callback) {
            @Override
            protected void afterSuccess(RCReponse response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<RCReponse> call, Throwable t) {
                if (callback != null) {
                    super.onFailure(call, t);
                }
            }
        });
    }

    /**
     * Wraps user in a UserRequest and passes on only the user field of GetUserReponse.
     */
    public static void getUser2(String user, final Callback<User> callback) {
        Call<Reponses.GetUserReponse> call = svr.getUser2(new Requests.UserRequest(user));
        call.enqueue(new RCRetrofitCallback<Reponses.GetUserReponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.GetUserReponse response) {
                callback.onSuccess(response.user);
            }
        });


    }

    /**
     * Sends user, the new username and the verify number together in one BindNewPhoneRequest. It
     * reports only completion and tolerates a null callback.
     */
    public static void bindNewPhone(String user, String username, String verifyNumber, final VoidCallback callback) {
        Call<RCReponse> call = svr.bindNewPhone(new Requests.BindNewPhoneRequest(user, username, verifyNumber));
        call.enqueue(new RCRetrofitCallbackWithVoid<RCReponse>(callback) {
            @Override
            protected void afterSuccess(RCReponse response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<RCReponse> call, Throwable t) {
                if (callback != null) {
                    super.onFailure(call, t);
                }
            }
        });
    }


    /**
     * unreadMsgCount is an optional boxed Long that is converted to text before sending. The other
     * profile values go into UpdateUserRequest as they are.
     */
    public static void updateUser(String user, String name, String sex, String describe, boolean gender, Long unreadMsgCount, String verifyCode, final VoidCallback callback) {
        // A null count is sent as an empty string, and any other value as its decimal text; for
        // example, 12L becomes "12". The request therefore always carries a String for this field.
        String unreadMsgCountstr = "";
        if (unreadMsgCount != null) {
            unreadMsgCountstr += unreadMsgCount;
        }
        Call<RCReponse> call = svr.updateUser(new Requests.UpdateUserRequest(user, name,sex,describe,gender,unreadMsgCountstr,verifyCode));
        call.enqueue(new RCRetrofitCallbackWithVoid<RCReponse>(callback) {
            @Override
            protected void afterSuccess(RCReponse response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<RCReponse> call, Throwable t) {
                if (callback != null) {
                    super.onFailure(call, t);
                }
            }
        });
    }

    /**
     * Sends figure for user and passes on only the figureUrl field of the response.
     */
    public static void updateFigure(String user, String figure, final Callback<String> callback) {
        Call<Reponses.UpdateFigureReponse> call = svr.updateFigure(new Requests.UpdateFigureRequest(user, figure));
        call.enqueue(new RCRetrofitCallback<Reponses.UpdateFigureReponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.UpdateFigureReponse response) {
                callback.onSuccess(response.figureUrl);
            }
        });


    }

    /**
     * Wraps username in a GetVerifyCodeRequest and passes on the verifyCode field of the response.
     */
    public static void getVerifyCode(String username, final Callback<String> callback) {
        Call<Reponses.GetVerifyCodeReponse> call = svr.getVerifyCode(new Requests.GetVerifyCodeRequest(username));
        call.enqueue(new RCRetrofitCallback<Reponses.GetVerifyCodeReponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.GetVerifyCodeReponse response) {
                callback.onSuccess(response.verifyCode);
            }
        });


    }

    /**
     * Sends the raw HashMap without changing it. Its keys and values are whatever the caller puts
     * in, with no checking here. It reports only completion.
     */
    public static void checkVerifyCode(HashMap params, final VoidCallback callback) {
        Call<RCReponse> call = svr.checkVerifyCode(params);
        call.enqueue(new RCRetrofitCallbackWithVoid<RCReponse>(callback) {
            @Override
            protected void afterSuccess(RCReponse response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<RCReponse> call, Throwable t) {
                if (callback != null) {
                    super.onFailure(call, t);
                }
            }
        });
    }

    /**
     * Sends username, verify code and the new password together in one ResetPwdByPhoneRequest. It
     * reports only completion and tolerates a null callback.
     */
    public static void resetPasswordByPhone(String username, String verifyCode, String password, final VoidCallback callback) {
        Call<RCReponse> call = svr.resetPasswordByPhone(new Requests.ResetPwdByPhoneRequest(username, verifyCode, password));
        call.enqueue(new RCRetrofitCallbackWithVoid<RCReponse>(callback) {
            @Override
            protected void afterSuccess(RCReponse response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<RCReponse> call, Throwable t) {
                if (callback != null) {
                    super.onFailure(call, t);
                }
            }
        });
    }

    /**
     * Places the fixed literals "wx" and "RKDRD" in the request between user and the caller's
     * other values. It passes on the whole GetUserReponse. On failure, the base handling runs
     * first, then the callback's onFailure is called directly.
     */
    public static void bind3rd(String user, String openId, String name, String type, final Callback<Reponses.GetUserReponse> callback) {
        Call<Reponses.GetUserReponse> call = svr.bind3rd(new Requests.Bind3rdRequest(user, "wx", "RKDRD", openId, name, type));
        call.enqueue(new RCRetrofitCallback<Reponses.GetUserReponse>(callback) {
            @Override
            public void onFailure(Call<Reponses.GetUserReponse> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }

            @Override
            protected void afterSuccess(Reponses.GetUserReponse b) {
                callback.onSuccess(b);
            }
        });
    }

    /**
     * Sends user with the same fixed "wx" literal that bind3rd uses. It reports only completion
     * and tolerates a null callback.
     */
    public static void unbind3rd(String user, final VoidCallback callback) {
        Call<RCReponse> call = svr.unbind3rd(new Requests.Unbind3rdRequest(user, "wx"));
        call.enqueue(new RCRetrofitCallbackWithVoid<RCReponse>(callback) {
            @Override
            protected void afterSuccess(RCReponse response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<RCReponse> call, Throwable t) {
                if (callback != null) {
                    super.onFailure(call, t);
                }
            }
        });
    }

    /**
     * Calls super.afterSuccess before passing the body on, so the base class's own processing runs
     * first. On failure, the callback is also told directly after the base handling.
     */
    public static void getListTagGroupByDeviceAndScene(String member, String recipeId, final Callback<Reponses.ListTagGroupBean> callback) {
        Call<Reponses.ListTagGroupBean> call = svr.listTagGroupByDeviceAndScene(member, recipeId);
        call.enqueue(new RCRetrofitCallback<Reponses.ListTagGroupBean>(callback) {
            @Override
            protected void afterSuccess(Reponses.ListTagGroupBean b) {
                super.afterSuccess(b);
                callback.onSuccess(b);
            }

            @Override
            public void onFailure(Call<Reponses.ListTagGroupBean> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Takes a ready-made DeviceDetailCookbooks request. Success and failure follow the same order
     * as getListTagGroupByDeviceAndScene.
     */
    public static void getCookbooksForDeviceDetail(Requests.DeviceDetailCookbooks request, final Callback<Reponses.GetDeviceRecipes> callback) {
        Call<Reponses.GetDeviceRecipes> call = svr.getCookbooksForDeviceDetail(request);
        call.enqueue(new RCRetrofitCallback<Reponses.GetDeviceRecipes>(callback) {
            @Override
            protected void afterSuccess(Reponses.GetDeviceRecipes b) {
                super.afterSuccess(b);
                callback.onSuccess(b);
            }

            @Override
            public void onFailure(Call<Reponses.GetDeviceRecipes> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Passes code as a plain argument and follows the same order as above: super first, then the
     * callback.
     */
    public static void getListModeByPlatformCode(String code, final Callback<Reponses.GetListMode> callback) {
        Call<Reponses.GetListMode> call = svr.getListModeByPlatformCode(code);
        call.enqueue(new RCRetrofitCallback<Reponses.GetListMode>(callback) {
            @Override
            protected void afterSuccess(Reponses.GetListMode b) {
                super.afterSuccess(b);
                callback.onSuccess(b);
            }

            @Override
            public void onFailure(Call<Reponses.GetListMode> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Wraps the four identifiers in a ReportCodeRequest. The body reaches the callback after
     * super.afterSuccess, and failures reach it both through the base handling and directly.
     */
    public static void getReportCode(
            String user,
            String deviceCode,
            String reportCode,
            String endTime,
            final Callback<Reponses.GetReportResponse> callback) {
        Call<Reponses.GetReportResponse> call = svr.getReportCode(
                new Requests.ReportCodeRequest(user, deviceCode, reportCode, endTime));
        call.enqueue(new RCRetrofitCallback<Reponses.GetReportResponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.GetReportResponse b) {
                super.afterSuccess(b);
                callback.onSuccess(b);
            }

            @Override
            public void onFailure(Call<Reponses.GetReportResponse> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Unlike getReportCode, this method has no onFailure override, so failures go only through the
     * base class handling.
     */
    public static void getLookUpCode(
            String user,
            String deviceCode,
            String code,
            final Callback<Reponses.GetLookUpResponse> callback) {
        Call<Reponses.GetLookUpResponse> call = svr.getLookUpCode(
                new Requests.LookUpCodeRequest(user, deviceCode, code));
        call.enqueue(new RCRetrofitCallback<Reponses.GetLookUpResponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.GetLookUpResponse b) {
                super.afterSuccess(b);
                callback.onSuccess(b);
            }
        });
    }

    /**
     * Builds the same LookUpCodeRequest as getLookUpCode but calls getCookerCode3. Failures are
     * again left to the base class.
     */
    public static void getCookerCode3(
            String user,
            String deviceCode,
            String code,
            final Callback<Reponses.GetLookUpResponse> callback) {
        Call<Reponses.GetLookUpResponse> call = svr.getCookerCode3(
                new Requests.LookUpCodeRequest(user, deviceCode, code));
        call.enqueue(new RCRetrofitCallback<Reponses.GetLookUpResponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.GetLookUpResponse b) {
                super.afterSuccess(b);
                callback.onSuccess(b);
            }
        });
    }

    /**
     * Wraps user and deviceTypeCode in a CheckRequest and passes on the body after
     * super.afterSuccess. There is no onFailure override.
     */
    public static void getCheck(
            String user,
            String deviceTypeCode,
            final Callback<Reponses.GetCheckResponse> callback) {
        Call<Reponses.GetCheckResponse> call = svr.getCheck(new Requests.CheckRequest(user, deviceTypeCode));
        call.enqueue(new RCRetrofitCallback<Reponses.GetCheckResponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.GetCheckResponse b) {
                super.afterSuccess(b);
                callback.onSuccess(b);
            }
        });
    }

    /**
     * The first service argument is uid with the literal "111" appended, sent separately from the
     * SubmitRequest body. For example, uid "u1" goes out as "u1111". Java string concatenation
     * turns a null uid into "null111".
     */
    public static void submitRecord(
            String uid,
            String user,
            String deviceTypeCode,
            String alias,
            String ts,
            final Callback<Reponses.SubmitResponse> callback) {
        Call<Reponses.SubmitResponse> call = svr.submitRecord(
                uid+"111",
                new Requests.SubmitRequest(user, deviceTypeCode, alias, ts));
        call.enqueue(new RCRetrofitCallback<Reponses.SubmitResponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.SubmitResponse b) {
                super.afterSuccess(b);
                callback.onSuccess(b);
            }
        });
    }

    /**
     * Appends the same suffix to uid as submitRecord, so for a given uid both methods send the
     * same value. The body is a QueryRequest with user and deviceTypeCode.
     */
    public static void queryRecord(
            String uid,
            String user,
            String deviceTypeCode,
            final Callback<Reponses.QueryResponse> callback) {
        Call<Reponses.QueryResponse> call = svr.queryRecord(
                uid+"111",
                new Requests.QueryRequest(user, deviceTypeCode));
        call.enqueue(new RCRetrofitCallback<Reponses.QueryResponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.QueryResponse b) {
                super.afterSuccess(b);
                callback.onSuccess(b);
            }
        });
    }

    /**
     * Sends user with sn in a UserRequest and passes on only the devices list.
     */
    public static void getDevices(String user, String sn, final Callback<List<DeviceInfo>> callback) {
        Call<Reponses.GetDevicesResponse> call = svr.getDevices(new Requests.UserRequest(user, sn));
        call.enqueue(new RCRetrofitCallback<Reponses.GetDevicesResponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.GetDevicesResponse response) {
                callback.onSuccess(response.devices);
            }
        });
    }

    /**
     * Passes user as a plain argument, not wrapped in a request, and passes on the whole response.
     */
    public static void getFamilyList(String user, final Callback<Reponses.HomeFamilyBeanResponse> callback) {
        Call<Reponses.HomeFamilyBeanResponse> call = svr.getFamilyList(user);
        call.enqueue(new RCRetrofitCallback<Reponses.HomeFamilyBeanResponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.HomeFamilyBeanResponse response) {
                callback.onSuccess(response);

            }
        });
    }

    /**
     * Same shape as getFamilyList: user goes in as a plain argument and the whole
     * FamilyDetailBeanResponse is passed on.
     */
    public static void getFamilyDetail(String user, final Callback<Reponses.FamilyDetailBeanResponse> callback) {
        Call<Reponses.FamilyDetailBeanResponse> call = svr.getFamilyDetail(user);
        call.enqueue(new RCRetrofitCallback<Reponses.FamilyDetailBeanResponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.FamilyDetailBeanResponse response) {
                callback.onSuccess(response);
            }
        });
    }



    /**
     * Wraps memberGuid in a GuidRequest and passes on only the device field. getDeviceBySn uses
     * the same response type and differs only in looking the device up by sn.
     */
    public static void getDeviceById(String memberGuid, final Callback<DeviceInfo> callback) {
        Call<Reponses.GetDevicePesponse> call = svr.getDeviceById(new Requests.GuidRequest(memberGuid));
        call.enqueue(new RCRetrofitCallback<Reponses.GetDevicePesponse>(callback) {
                         @Override
                         protected void afterSuccess(Reponses.GetDevicePesponse pesponse) {
                             callback.onSuccess(pesponse.device);
                         }
                     }
        );
    }

    /**
     * Wraps sn in a GetDeviceBySnRequest and passes on only the device field of the response.
     */
    public static void getDeviceBySn(String sn, final Callback<DeviceInfo> callback) {
        Call<Reponses.GetDevicePesponse> call = svr.getDeviceBySn(new Requests.GetDeviceBySnRequest(sn));
        call.enqueue(new RCRetrofitCallback<Reponses.GetDevicePesponse>(callback) {
                         @Override
                         protected void afterSuccess(Reponses.GetDevicePesponse pesponse) {
                             callback.onSuccess(pesponse.device);
                         }
                     }
        );
    }

    /**
     * Sends all six values together in one BindDeviceRequest. It reports only completion and
     * tolerates a null callback.
     */
    public static void bindDevice(String account, String memberGuid, String userGuid, boolean op,
                                  String nickName, int bindWay, final VoidCallback callback) {
        Call<RCReponse> call = svr.bindDevice(
                new Requests.BindDeviceRequest(account, memberGuid, userGuid, op, nickName, bindWay));
        call.enqueue(new RCRetrofitCallbackWithVoid<RCReponse>(callback) {
            @Override
            protected void afterSuccess(RCReponse response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<RCReponse> call, Throwable t) {
                if (callback != null) {
                    super.onFailure(call, t);
                }
            }
        });
    }

    /**
     * Uses the same request shape as bindDevice without op, nickName and bindWay. It reports only
     * completion and tolerates a null callback.
     */
    public static void unbindDevice(String account, String memberGuid, String userGuid, final VoidCallback callback) {
        Call<RCReponse> call = svr.unbindDevice(
                new Requests.UnbindDeviceRequest(account, memberGuid, userGuid));
        call.enqueue(new RCRetrofitCallbackWithVoid<RCReponse>(callback) {
            @Override
            protected void afterSuccess(RCReponse response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<RCReponse> call, Throwable t) {
                if (callback != null) {
                    super.onFailure(call, t);
                }
            }
        });
    }

    /**
     * 获取绑定到设备上的用户列表<br>
     * 返回绑定到设备上的用户列表
     *
     * @param userGuid   用户Guid
     * @param memberGuid 设备Guid
     */
    public static void getDeviceUsers(String userGuid, String memberGuid, final Callback<List<User>> callback) {
        // Pairs userGuid and memberGuid in a UserGuidRequest and passes on only the users list.
        Call<Reponses.GetDeviceUsersResponse> call = svr.getDeviceUsers(new Requests.UserGuidRequest(userGuid, memberGuid));
        call.enqueue(new RCRetrofitCallback<Reponses.GetDeviceUsersResponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.GetDeviceUsersResponse pesponse) {
                callback.onSuccess(pesponse.users);
            }
        });
    }

    /**
     * Takes a raw Callback, so the whole DeviceResponse is handed over untyped and callers must
     * cast it. If the body is null, onSuccess is not called.
     */
    public static void getDeviceByParams(String user, String deviceCode, String Alias, String value, final Callback callback){
        Call<Reponses.DeviceResponse> call = svr.getDeviceByParams(new Requests.DeviceByParamsRequest(user,deviceCode,Alias,value));
        call.enqueue(new RCRetrofitCallback<Reponses.DeviceResponse>(callback){
            @Override
            protected void afterSuccess(Reponses.DeviceResponse response){
                if(response!=null){
                    callback.onSuccess(response);
                }
            }
        });
    }

    /**
     * Sends a DeviceTypeRequest built with no arguments. The untyped callback receives the whole
     * response.
     */
    public static void getAllDeviceType(final Callback callback){
        Call<Reponses.DeviceTypeResponse> call = svr.getAllDeviceType(new Requests.DeviceTypeRequest());
        call.enqueue(new RCRetrofitCallback<Reponses.DeviceTypeResponse>(callback){
            @Override
            protected void afterSuccess(Reponses.DeviceTypeResponse response){
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Sends no request body at all and passes the ErrorInfoResponse to the untyped callback.
     */
    public static void getAllDeviceErrorInfo(final Callback callback){
        Call<Reponses.ErrorInfoResponse> call = svr.getAllDeviceErrorInfo();
        call.enqueue(new RCRetrofitCallback<Reponses.ErrorInfoResponse>(callback){
            @Override
            protected void afterSuccess(Reponses.ErrorInfoResponse response){
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Convenience overload that passes a null pageIndex to the full version. The full version
     * takes a boxed Integer precisely so that null can be passed.
     */
    public static void getAlarmMessage(String user,String sn,int pageCount,final Callback<Reponses.AlarmMessageResponse> callback){
        getAlarmMessage(user,sn,pageCount,null,callback);
    }

    /**
     * user, sn, pageCount and pageIndex are passed to the service as separate arguments. The whole
     * AlarmMessageResponse is passed on.
     */
    public static void getAlarmMessage(String user,String sn,int pageCount,Integer pageIndex,final Callback<Reponses.AlarmMessageResponse> callback){
        Call<Reponses.AlarmMessageResponse> call = svr.getAlarmMessage(user,sn,pageCount,pageIndex);
        call.enqueue(new RCRetrofitCallback<Reponses.AlarmMessageResponse>(callback){
            @Override
            protected void afterSuccess(Reponses.AlarmMessageResponse response){
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Queries by memberGuid alone and passes the QueryDeviceReact to the raw callback.
     */
    public static void DeviceReactQuery(String memberGuid,final Callback callback){
        Call<Reponses.QueryDeviceReact> call = svr.getQueryDeviceReact(memberGuid);
        call.enqueue(new RCRetrofitCallback<Reponses.QueryDeviceReact>(callback) {
            @Override
            protected void afterSuccess(Reponses.QueryDeviceReact react) {
                callback.onSuccess(react);
            }
        });
    }

    /**
     * Passes payloads, a map from keys to Payload objects, to the service unchanged together with
     * memberGuid. The SetDeviceLinkage response goes to the untyped callback.
     */
    public static void setLinkage(String memberGuid, Map<String, Payload> payloads,final Callback callback){

        Call<Reponses.SetDeviceLinkage> call = svr.setDeviceLinkage(memberGuid, payloads);
        call.enqueue(new RCRetrofitCallback<Reponses.SetDeviceLinkage>(callback) {
            @Override
            protected void afterSuccess(Reponses.SetDeviceLinkage response) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Bundles user, sn and alias into a DeviceByParamsConsumables request. The ConsumablesResponse
     * goes to the untyped callback.
     */
    public static void getConsumablesList(String user, String sn,String alias, final Callback callback){
        Call<Reponses.ConsumablesResponse> call = svr.getConsumablesListInfo(new Requests.DeviceByParamsConsumables(user,sn,alias));
        call.enqueue(new RCRetrofitCallback<Reponses.ConsumablesResponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.ConsumablesResponse response) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * id is a primitive long, so it cannot be null. It travels with user in a
     * GetPurchaseUrlRequest.
     */
    public static void getPurchaseUrl(String user, long id, final Callback callback){
        Call<Reponses.PurchaseUrlResponse> call = svr.getPurchaseUrl(new Requests.GetPurchaseUrlRequest(user,id));
        call.enqueue(new RCRetrofitCallback<Reponses.PurchaseUrlResponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.PurchaseUrlResponse response) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Passes memberGuid as a plain argument and hands the GetHistoryDataResponse to the untyped
     * callback.
     */
    public static void getHistroyData(String memberGuid, final Callback callback){
        Call<Reponses.GetHistoryDataResponse> call = svr.getHistoryData(memberGuid);
        call.enqueue(new RCRetrofitCallback<Reponses.GetHistoryDataResponse>(callback) {
            @Override
            protected void afterSuccess(Reponses.GetHistoryDataResponse response) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Uses RCRetrofitCallback rather than the void variant, so the caller receives the RCReponse
     * itself. If the body is null, onSuccess is not called. On failure, the base handling runs
     * first, then the callback's onFailure is called directly.
     */
    public static void setPotSync(String sn, final Callback<RCReponse> callback) {
        Call<RCReponse> call = svr.setPotSync(sn);
        call.enqueue(new RCRetrofitCallback<RCReponse>(callback) {
            @Override
            protected void afterSuccess(RCReponse rcReponse) {
                if (rcReponse != null) {
                    callback.onSuccess(rcReponse);
                }
            }

            @Override
            public void onFailure(Call<RCReponse> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Posts a PostPotPCookRequest built by the caller. Null bodies and failures are handled the
     * same way as in setPotSync.
     */
    public static void postPotPCook(Requests.PostPotPCookRequest request, final Callback<RCReponse> callback) {
        Call<RCReponse> call = svr.postPotPCook(request);
        call.enqueue(new RCRetrofitCallback<RCReponse>(callback) {
            @Override
            protected void afterSuccess(RCReponse rcReponse) {
                if (rcReponse != null) {
                    callback.onSuccess(rcReponse);
                }
            }

            @Override
            public void onFailure(Call<RCReponse> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Paged query: pageIndex and pageSize are passed straight through with no range check here.
     * The PotPCookBean goes on only when it is not null.
     */
    public static void getPotPCookPage(String userGuid, int pageIndex, int pageSize, String deviceTypeGuid, final Callback<Reponses.PotPCookBean> callback) {
        Call<Reponses.PotPCookBean> call = svr.getPotPCookPage(userGuid, pageIndex, pageSize, deviceTypeGuid);
        call.enqueue(new RCRetrofitCallback<Reponses.PotPCookBean>(callback) {
            @Override
            protected void afterSuccess(Reponses.PotPCookBean potPCookBean) {
                if (potPCookBean != null) {
                    callback.onSuccess(potPCookBean);
                }
            }

            @Override
            public void onFailure(Call<Reponses.PotPCookBean> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Looks up by deviceGuid alone and returns the same PotPCookBean type as getPotPCookPage, with
     * the same null check and failure handling.
     */
    public static void getPotPSetCookPage(String deviceGuid, final Callback<Reponses.PotPCookBean> callback) {
        Call<Reponses.PotPCookBean> call = svr.getPotPSetCookPage(deviceGuid);
        call.enqueue(new RCRetrofitCallback<Reponses.PotPCookBean>(callback) {
            @Override
            protected void afterSuccess(Reponses.PotPCookBean potPCookBean) {
                if (potPCookBean != null) {
                    callback.onSuccess(potPCookBean);
                }
            }

            @Override
            public void onFailure(Call<Reponses.PotPCookBean> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Passes on the TimeLineJsonBean for userGuid only when it is not null. Failures reach the
     * callback both through the base handling and directly.
     */
    public static void getWorkingLastMedia(String userGuid, final Callback<TimeLineJsonBean> callback) {
        Call<TimeLineJsonBean> call = svr.getWorkingLastMedia(userGuid);
        call.enqueue(new RCRetrofitCallback<TimeLineJsonBean>(callback) {
            @Override
            protected void afterSuccess(TimeLineJsonBean potPCookBean) {
                if (potPCookBean != null) {
                    callback.onSuccess(potPCookBean);
                }
            }

            @Override
            public void onFailure(Call<TimeLineJsonBean> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Fetches the list for user, passes it on only when it is not null, and tells the callback
     * directly about failures after the base handling.
     */
    public static void getHeaterDIYModeList(String user, final Callback<Reponses.HeaterDIYModeListBean> callback) {
        Call<Reponses.HeaterDIYModeListBean> call = svr.getHeaterDIYModeList(user);
        call.enqueue(new RCRetrofitCallback<Reponses.HeaterDIYModeListBean>(callback) {
            @Override
            protected void afterSuccess(Reponses.HeaterDIYModeListBean heaterDIYModeListBean) {
                if (heaterDIYModeListBean != null) {
                    callback.onSuccess(heaterDIYModeListBean);
                }
            }

            @Override
            public void onFailure(Call<Reponses.HeaterDIYModeListBean> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * id is a boxed Integer, so a null id is passed to the service without being checked. The
     * RCReponse goes on only when it is not null.
     */
    public static void deleteHeaterDIYMode(Integer id, String sn, final Callback<RCReponse> callback) {
        Call<RCReponse> call = svr.deleteHeaterDIYMode(id, sn);
        call.enqueue(new RCRetrofitCallback<RCReponse>(callback) {
            @Override
            protected void afterSuccess(RCReponse rcReponse) {
                if (rcReponse != null) {
                    callback.onSuccess(rcReponse);
                }
            }

            @Override
            public void onFailure(Call<RCReponse> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Looks up by sn and passes on the GetHeaterDIYUsedMode body when it is not null.
     */
    public static void getHeaterDIYModeUsed(String sn, final Callback<Reponses.GetHeaterDIYUsedMode> callback) {
        Call<Reponses.GetHeaterDIYUsedMode> call = svr.getHeaterDIYModeUsed(sn);
        call.enqueue(new RCRetrofitCallback<Reponses.GetHeaterDIYUsedMode>(callback) {
            @Override
            protected void afterSuccess(Reponses.GetHeaterDIYUsedMode aBoolean) {
                if (aBoolean != null) {
                    callback.onSuccess(aBoolean);
                }
            }

            @Override
            public void onFailure(Call<Reponses.GetHeaterDIYUsedMode> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Fetches the order list for user, with the same null check and failure handling as the other
     * heater methods.
     */
    public static void getHeaterZeroColdOrderlist(String user, final Callback<Reponses.GetHeaterZeroColdOrderlistBean> callback)
    {
        Call<Reponses.GetHeaterZeroColdOrderlistBean> call = svr.getHeaterZeroColdOrderlist(user);
        call.enqueue(new RCRetrofitCallback<Reponses.GetHeaterZeroColdOrderlistBean>(callback) {
            @Override
            protected void afterSuccess(Reponses.GetHeaterZeroColdOrderlistBean modeBean) {
                if (modeBean != null) {
                    callback.onSuccess(modeBean);
                }
            }

            @Override
            public void onFailure(Call<Reponses.GetHeaterZeroColdOrderlistBean> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * The delete endpoint returns a HeaterOrderModeBean, which the caller receives after a null
     * check. id is a boxed Integer passed without being checked.
     */
    public static void deleteHeaterZeroColdOrder(Integer id, String sn, final Callback<Reponses.HeaterOrderModeBean> callback)
    {
        Call<Reponses.HeaterOrderModeBean> call = svr.deleteHeaterZeroColdOrder(id, sn);
        call.enqueue(new RCRetrofitCallback<Reponses.HeaterOrderModeBean>(callback) {
            @Override
            protected void afterSuccess(Reponses.HeaterOrderModeBean modeBean) {
                if (modeBean != null) {
                    callback.onSuccess(modeBean);
                }
            }

            @Override
            public void onFailure(Call<Reponses.HeaterOrderModeBean> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Sends the caller's setStatusHeaterOrderModeReq unchanged and returns the same
     * HeaterOrderModeBean type as deleteHeaterZeroColdOrder.
     */
    public static void setStatusHeaterOrderMode(Requests.setStatusHeaterOrderModeReq req, final Callback<Reponses.HeaterOrderModeBean> callback)
    {
        Call<Reponses.HeaterOrderModeBean> call = svr.setStatusHeaterOrderMode(req);
        call.enqueue(new RCRetrofitCallback<Reponses.HeaterOrderModeBean>(callback) {
            @Override
            protected void afterSuccess(Reponses.HeaterOrderModeBean modeBean) {
                if (modeBean != null) {
                    callback.onSuccess(modeBean);
                }
            }

            @Override
            public void onFailure(Call<Reponses.HeaterOrderModeBean> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * data goes out as a single String; formatting its contents is up to the caller.
     */
    public static void sendDataHeaterZeroColdOrder(String data, final Callback<Reponses.HeaterOrderModeBean> callback)
    {
        Call<Reponses.HeaterOrderModeBean> call = svr.sendDataHeaterZeroColdOrder(data);
        call.enqueue(new RCRetrofitCallback<Reponses.HeaterOrderModeBean>(callback) {
            @Override
            protected void afterSuccess(Reponses.HeaterOrderModeBean modeBean) {
                if (modeBean != null) {
                    callback.onSuccess(modeBean);
                }
            }

            @Override
            public void onFailure(Call<Reponses.HeaterOrderModeBean> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Unlike most methods here, this one passes the body on without a null check, so whatever
     * afterSuccess receives reaches the callback.
     */
    public static void fetchProfile(final Callback<Reponses.FamilyHealthRecordBean> callback)
    {
        Call<Reponses.FamilyHealthRecordBean> call = svr.fetchProfile();
        call.enqueue(new RCRetrofitCallback<Reponses.FamilyHealthRecordBean>(callback) {
            @Override
            protected void afterSuccess(Reponses.FamilyHealthRecordBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(Call<Reponses.FamilyHealthRecordBean> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * The RCReponse is passed on without a null check. id is a boxed Integer sent as it is.
     */
    public static void deleteMyAddress(Integer id, final Callback<RCReponse> callback) {
        Call<RCReponse> call = svr.deleteMyAddress(id);
        call.enqueue(new RCRetrofitCallback<RCReponse>(callback) {
            @Override
            protected void afterSuccess(RCReponse rcReponse) {
                callback.onSuccess(rcReponse);
            }

            @Override
            public void onFailure(Call<RCReponse> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Passes sn and recipeId as separate arguments and forwards the GetRecipeIdBean without a null
     * check. Failures reach the callback through the base handling and then directly.
     */
    public static void getRecipeId(String sn, String recipeId, final Callback<Reponses.GetRecipeIdBean> callback)
    {
        Call<Reponses.GetRecipeIdBean> call = svr.getRecipeId(sn, recipeId);
        call.enqueue(new RCRetrofitCallback<Reponses.GetRecipeIdBean>(callback) {
            @Override
            protected void afterSuccess(Reponses.GetRecipeIdBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(Call<Reponses.GetRecipeIdBean> call, Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

}
