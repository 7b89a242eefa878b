/*
 * Routes audio, camera, vibration and recording actions from a RouteRequest to static
 * PlatformSystem calls, and sets one RouteResult for each action it handles. setRequest hands the
 * request to the base class before it dispatches. The methods then read their parameters through
 * inherited helpers such as getString, optInt, optDouble and getBoolean. Each method rejects
 * missing or out-of-range parameters with invalidParam before it touches the platform. Otherwise
 * it answers with the platform's return value, or with success once a void call returns.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;

/**
 * Description : 相机，录音相关
 */
public class AudioCameraCommandHandler extends BaseRouteHandler {
    public AudioCameraCommandHandler(String module) {
        super(module);
    }

    /**
     * Matching on request.action is exact and case-sensitive. An action with no case sets no
     * response here, and a null action makes the String switch throw NullPointerException. Callers
     * must send the spellings as written here, such as getCamarePosition and photograph.
     */
    @Override
    public void setRequest(RouteRequest request) {
        super.setRequest(request);
        switch (request.action) {
            case "hasCamera":
                hasCamera();
                break;
            case "canSwitchCamera":
                canSwitchCamera();
                break;
            case "switchCamera":
                switchCamera();
                break;
            case "getCamarePosition":
                getCameraPosition();
                break;
            case "isCameraOpen":
                isCameraOpen();
                break;
            case "openCamera":
                openCamera();
                break;
            case "closeCamera":
                closeCamera();
                break;
            case "photograph":
                takePhoto();
                break;
            case "vibrate":
                vibrate();
                break;
            case "playSound":
                playSound();
                break;
            case "soundDuration":
                getSoundDuration();
                break;
            case "pauseSound":
                pauseSound();
                break;
            case "stopSound":
                stopSound();
                break;
            case "stopAllSound":
                stopAllSound();
                break;
            case "resumeSound":
                resumeSound();
                break;
            case "resumeAllSound":
                resumeAllSound();
                break;
            case "pauseAllSound":
                pauseAllSound();
                break;
            case "canRecord":
                canRecord();
                break;
            case "startRecord":
                startRecord();
                break;
            case "stopRecord":
                stopRecord();
                break;
            case "playRecord":
                playRecord();
                break;
            case "recordAveragePower":
                getRecordAveragePower();
                break;
            case "stopPlayRecord":
                stopPlayRecord();
                break;
            case "startMuteListen":
                startMuteListening();
                break;
            case "stopMuteListen":
                stopMuteListening();
                break;
            case "isMuteListen":
                isMuteListening();
                break;
            case "changeAudioVolume":
                changeAudioVolume();
                break;
        }
    }

    private void hasCamera() {
        respondWithBoolean(PlatformSystem.hasCamera());
    }

    private void canSwitchCamera() {
        respondWithBoolean(PlatformSystem.canSwitchCamera());
    }

    /**
     * position defaults to -1 when absent, so a missing value fails the 0/1/2 check. For example,
     * position 3 or no position both give invalidParam, and the camera is not switched.
     */
    private void switchCamera() {
        int position = optInt("position", -1);
        if (position != 0
                && position != 1
                && position != 2) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.switchCamera(position);
        setResponse(RouteResult.success());
    }

    /**
     * Reads no parameters and answers with whatever int the platform reports.
     */
    private void getCameraPosition() {
        respondWithInt(PlatformSystem.getCamarePosition());
    }

    private void isCameraOpen() {
        respondWithBoolean(PlatformSystem.isCameraOpen());
    }

    /**
     * Unlike switchCamera, only 1 and 2 pass here, so position 0 is rejected. The two trailing
     * arguments are always passed as 0.
     */
    private void openCamera() {
        int position = optInt("position", -1);
        if (position != 1
                && position != 2) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.openCamera(position, 0, 0);
        setResponse(RouteResult.success());
    }

    private void closeCamera() {
        PlatformSystem.closeCamera();
        setResponse(RouteResult.success());
    }

    /**
     * Reads no request parameters. photograph always receives 0, 0 and an empty string, and
     * success is reported once the call returns.
     */
    private void takePhoto() {
        PlatformSystem.photograph(0, 0, "");
        setResponse(RouteResult.success());
    }

    private void vibrate() {
        PlatformSystem.vibrate();
        setResponse(RouteResult.success());
    }

    /**
     * soundName must be non-empty, while isLoop is read but never rejected. The int that playSound
     * returns is sent back as the response value.
     */
    private void playSound() {
        String soundName = getString("soundName");
        boolean isLoop = getBoolean("isLoop");

        if (TextUtils.isEmpty(soundName)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        respondWithInt(PlatformSystem.playSound(soundName, isLoop));
    }

    /**
     * The platform's duration is widened to double before responding, so a float result of 1.5 is
     * answered as the double 1.5.
     */
    private void getSoundDuration() {
        String soundName = getString("soundName");
        if (TextUtils.isEmpty(soundName)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        respondWithDouble((double) PlatformSystem.soundDuration(soundName));
    }

    /**
     * -1 is the missing-value marker for soundId, so an id of -1 is always rejected. Any other
     * int, including 0, is passed through.
     */
    private void pauseSound() {
        int soundId = optInt("soundId", -1);
        if (soundId == -1) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.pauseSound(soundId);
        setResponse(RouteResult.success());
    }

    /**
     * Uses the same -1 rule for soundId as pauseSound.
     */
    private void stopSound() {
        int soundId = optInt("soundId", -1);
        if (soundId == -1) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.stopSound(soundId);
        setResponse(RouteResult.success());
    }

    /**
     * Like the other no-argument commands, this reports success unconditionally once the platform
     * call returns, since the void call gives nothing to check.
     */
    private void stopAllSound() {
        PlatformSystem.stopAllSound();
        setResponse(RouteResult.success());
    }

    private void resumeSound() {
        int soundId = optInt("soundId", -1);
        if (soundId == -1) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.resumeSound(soundId);
        setResponse(RouteResult.success());
    }

    private void resumeAllSound() {
        PlatformSystem.resumeAllSound();
        setResponse(RouteResult.success());
    }

    private void pauseAllSound() {
        PlatformSystem.pauseAllSound();
        setResponse(RouteResult.success());
    }

    private void canRecord() {
        respondWithBoolean(PlatformSystem.canRecord());
    }

    /**
     * All four parameters are required: path must be non-empty, and each number must differ from
     * its -1 default. The doubles are narrowed to float, so samplingRate 16000.0 becomes 16000.0f.
     * The second and third platform arguments are fixed at 0.
     */
    private void startRecord() {
        String path = getString("path");
        double format = optDouble("format", -1);
        double encode = optDouble("encode", -1);
        double samplingRate = optDouble("samplingRate", -1);
        if (TextUtils.isEmpty(path)
                || format == -1
                || encode == -1
                || samplingRate == -1) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.startRecord(path, 0, 0, (float) format, (float) encode, (float) samplingRate);
        setResponse(RouteResult.success());
    }

    private void stopRecord() {
        PlatformSystem.stopRecord();
        setResponse(RouteResult.success());
    }

    /**
     * Only checks that path is non-empty; no existence check is made here.
     */
    private void playRecord() {
        String path = getString("path");
        if (TextUtils.isEmpty(path)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.playRecord(path);
        setResponse(RouteResult.success());
    }

    /**
     * Reads no parameters and widens the platform's power reading to double for the response.
     */
    private void getRecordAveragePower() {
        respondWithDouble((double) PlatformSystem.recordAveragePower());
    }

    private void stopPlayRecord() {
        PlatformSystem.stopPlayRecord();
        setResponse(RouteResult.success());
    }

    private void startMuteListening() {
        PlatformSystem.startMuteListen();
        setResponse(RouteResult.success());
    }

    private void stopMuteListening() {
        PlatformSystem.stopMuteListen();
        setResponse(RouteResult.success());
    }

    private void isMuteListening() {
        respondWithBoolean(PlatformSystem.isMuteListen());
    }

    /**
     * Both soundId and volume use -1 as the missing marker. The id is turned into its decimal
     * string, so soundId 7 is sent as "7". volume is narrowed to float, so 0.5 becomes 0.5f.
     */
    private void changeAudioVolume() {
        int soundId = optInt("soundId", -1);
        double volume = optDouble("volume", -1);
        if (soundId == -1 || volume == -1) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.changeAudioVolume(soundId + "", (float) volume);
        setResponse(RouteResult.success());
    }
}
