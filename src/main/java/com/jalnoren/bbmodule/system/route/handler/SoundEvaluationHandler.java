/*
 * Forwards route actions to SoundEvaluationPao's recording and evaluation calls: init, start with
 * a text, stop, playback, cancel, release, permission request and checks, enable check, and the
 * sound file path. As a value handler it reads one request value through getRequestValue instead
 * of named keys. Queries answer through respondWithBoolean or respondString. Commands answer
 * success once the forwarded call returns. Each action is forwarded on its own, and this class
 * enforces no order such as init before start.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.plugins.pao.SoundEvaluationPao;

/**
 * 声音评测相关
 */
public class SoundEvaluationHandler extends BaseValueRouteHandler {
    public SoundEvaluationHandler(String module) {
        super(module);
    }

    @Override
    public void setRequest(RouteRequest request) {
        super.setRequest(request);
        switch (request.action) {
            case "init":
                initSound();
                break;
            case "start":
                start();
                break;
            case "playBack":
                playBack();
                break;
            case "stop":
                stop();
                break;
            case "stopPlayBack":
                stopPlayBack();
                break;
            case "release":
                release();
                break;
            case "cancel":
                cancel();
                break;
            case "getSoundPath":
                getSoundPath();
                break;
            // The case label has to match the caller's action string character for character,
            // spelling included.
            case "requestRecordAudioPermssion":
                requestRecordPermission();
                break;
            case "isHasRecordPermission":
                isHasRecordPermission();
                break;
            case "isEnable":
                isEnable();
                break;
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so init always receives a non-null string;
     * for example, a null value becomes init("").
     */
    private void initSound() {
        String appId = getRequestValue();
        if (TextUtils.isEmpty(appId)) {
            SoundEvaluationPao.init("");
        } else {
            SoundEvaluationPao.init(appId);
        }
        setResponse(RouteResult.success());
    }

    private void isEnable() {
        respondWithBoolean(SoundEvaluationPao.isEnable());
    }

    private void stop() {
        SoundEvaluationPao.stop();
        setResponse(RouteResult.success());
    }

    private void stopPlayBack() {
        SoundEvaluationPao.stopPlayBack();
        setResponse(RouteResult.success());
    }

    private void release() {
        SoundEvaluationPao.release();
        setResponse(RouteResult.success());
    }

    private void cancel() {
        SoundEvaluationPao.cancel();
        setResponse(RouteResult.success());
    }

    private void getSoundPath() {
        respondString(SoundEvaluationPao.getSoundPath());
    }

    /**
     * Success here only means the request call returned; whether permission was granted is read
     * separately through isHasRecordPermission.
     */
    private void requestRecordPermission() {
        SoundEvaluationPao.requestRecordAudioPermssion();
        setResponse(RouteResult.success());
    }

    private void isHasRecordPermission() {
        respondWithBoolean(SoundEvaluationPao.isHasRecordPermission());
    }

    /**
     * Unlike init, start rejects an empty value with invalidParam and returns before
     * SoundEvaluationPao.start is reached.
     */
    private void start() {
        String text = getRequestValue();
        if (TextUtils.isEmpty(text)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        SoundEvaluationPao.start(text);
        setResponse(RouteResult.success());
    }

    private void playBack() {
        SoundEvaluationPao.playBack();
        setResponse(RouteResult.success());
    }
}
