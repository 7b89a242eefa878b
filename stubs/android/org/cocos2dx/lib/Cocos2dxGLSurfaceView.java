/*
 * Stand-in for cocos2d-x's GL surface: a GLSurfaceView that keeps its renderer without starting a
 * GL thread, since this host has no GPU. Events queued for the GL thread run on the caller's thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private Cocos2dxRenderer renderer;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        this.renderer = renderer;
    }

    public Cocos2dxRenderer getCocos2dxRenderer() {
        return renderer;
    }

    @Override
    public void queueEvent(Runnable r) {
        r.run();
    }

    @Override
    public void surfaceCreated(android.view.SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(android.view.SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(android.view.SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeeded(android.view.SurfaceHolder holder) {
    }

    /**
     * Android's GLSurfaceView pauses and resumes its GL thread in onPause and onResume; these
     * bodies do nothing.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
