/*
 * Handler for retryWhen that reacts to token errors. On 403 or TokenInvalidException, when
 * enabled, it forces one token refresh through the SSO provider and resubscribes on success. On
 * 417 or TokenKickedException it may ask the UI provider to show the kicked dialog, then
 * completes. Both paths give up when the top activity's intent already has kickedTokendDialog
 * true, and every other error is re-emitted, ending the retry. Two cached instances, one per flag
 * value, are shared across requests.
 */
package com.quaralia.core.net.retry;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.manager.exception.TokenInvalidException;
import com.quaralia.core.manager.exception.TokenKickedException;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 当Token失效(403)时刷新Token后重试，被踢(417)时弹框
 */
public class TokenRefreshRetry implements Function<Observable<Throwable>, ObservableSource<?>> {

    // Token 失效时是否刷新重试的开关
    private boolean retryEnabled = false;

    // 两个单例, 可以复用
    private static TokenRefreshRetry enabledInstance;
    private static TokenRefreshRetry disabledInstance;

    public TokenRefreshRetry(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    /**
     * Returns the cached instance for the flag, creating it on first use under the class lock.
     */
    public static synchronized TokenRefreshRetry getInstance(boolean retryEnabled) {
        if (retryEnabled) {
            if (enabledInstance == null) {
                enabledInstance = new TokenRefreshRetry(true);
            }
            return enabledInstance;
        } else {
            if (disabledInstance == null) {
                disabledInstance = new TokenRefreshRetry(false);
            }
            return disabledInstance;
        }
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        // 每次订阅只刷新一次 Token, 刷新后仍失效则不再重试
        final boolean[] refreshed = {false};
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                // 在 Token 失效(403) 时，调用 Sso 刷新 Token
                if ((throwable instanceof TokenInvalidException
                        || (throwable instanceof retrofit2.HttpException && ((retrofit2.HttpException) throwable).code() == 403)) && retryEnabled) {
                    // With retryEnabled false this branch is skipped, and a 403 falls through to
                    // the final re-emit.
                    boolean dialog = ImageOptions.getApplication().getStackTopActivity().getIntent()
                            .getBooleanExtra("kickedTokendDialog", false);
                    if (dialog) {
                        return Observable.error(throwable);// 此页面已经弹框显示过，不再请求
                    }
                    if (refreshed[0]) {
                        return Observable.error(throwable);
                    }
                    // Set before refreshing, so a second 403 on the retried request ends with the
                    // error instead of refreshing again.
                    refreshed[0] = true;
                    return buildRefreshTokenObservable();
                }

                // 处理场景：踢人或者禁用时，弹框
                if ((throwable instanceof TokenKickedException
                        || (throwable instanceof retrofit2.HttpException && ((retrofit2.HttpException) throwable).code() == 417))) {
                    // This branch does not check retryEnabled, so a 417 is handled the same way by
                    // both instances.
                    boolean kickedTokendDialog = ImageOptions.getApplication().getStackTopActivity().getIntent()
                            .getBooleanExtra("kickedTokendDialog", false);
                    if (kickedTokendDialog) {
                        return Observable.error(throwable);// 此页面已经弹框显示过，不再弹框
                    }
                    // With the ccim module enabled and a sequenceid in user info, the error is
                    // passed on without a dialog. Otherwise the dialog observable completes, and
                    // retryWhen then completes the request with no item and no error.
                    String sequenceid = AppConfig.getInstance().getUserInfo().optString("sequenceid", "");
                    // IM 模块启用且有 sequenceid 时不弹框
                    if (!AppConfig.getInstance().isModuleEnabled("ccim") || TextUtils.isEmpty(sequenceid)) {
                        return buildKickedDialogObservable();
                    }
                    return Observable.error(throwable);
                }

                return Observable.error(throwable);
            }
        });
    }

    /**
     * 显示 停用或者踢人 弹框
     */
    private Observable buildKickedDialogObservable() {
        // Calls the UI provider with no callback and completes at once on the main thread;
        // completion, not an item, is what stops the retrying.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                Map<String, String> map = new HashMap<>(1);
                map.put("method", "kickedTokendDialog");
                PluginManager.getInstance().callProvider(ImageOptions.getApplication(), "ui.provider.operation", map, null);
                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

    }

    /**
     * Forced refresh (isforce=1), subscribed on io and observed on main. A response item triggers
     * the resubscription. A failure becomes a TokenInvalidException carrying the error body JSON
     * or a fixed text, and that error ends the chain instead of being retried.
     */
    private Observable buildRefreshTokenObservable() {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                Map<String, String> map = new HashMap<>();
                map.put("method", "refreshToken");
                map.put("isforce", "1");

                PluginManager.getInstance().callProvider(ImageOptions.getApplication(), "sso.provider.serverOperation", map, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, JsonObject errorBody) {
                        if (emitter.isDisposed()) return;
                        if (errorBody != null) {
                            emitter.onError(new TokenInvalidException(errorBody.toString()));
                        } else {
                            emitter.onError(new TokenInvalidException("刷新token失败"));
                        }
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


}
