/*
 * Runs the native game loop on the GL render thread: a surface size change resizes and
 * re-initializes the native side, and each frame watches for a network thread that stays busy too
 * long, optionally waits to hold a frame-rate limit, updates and renders natively, then drains the
 * queue of native OS messages and acts on keyboard, frame-rate, accelerometer and shutdown
 * requests. The timing state lives in static fields shared by every instance.
 */
package com.mirivia.shared;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class AppRenderer implements GLSurfaceView.Renderer
{
	// Message types returned by nativeOSMessageGet()
	static final int MESSAGE_NONE = 0;
	static final int MESSAGE_OPEN_TEXT_BOX = 1;
	static final int MESSAGE_CLOSE_TEXT_BOX = 2;
	static final int MESSAGE_CHECK_CONNECTION = 3;
	static final int MESSAGE_SET_FPS_LIMIT = 4;
	static final int MESSAGE_SET_ACCELEROMETER_UPDATE_HZ = 5;
	static final int MESSAGE_FINISH_APP = 6;

	
    public SharedActivity app;

    public AppRenderer(SharedActivity _app)
    {
        app = _app;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {}
    
    /**
     * Resize is passed before init, and both run again on each surface size change.
     */
    public void onSurfaceChanged(GL10 gl, int w, int h)
    {
        nativeResize(w, h);
        nativeInit();
    }

    /**
     * Frame interval in ms set by MESSAGE_SET_FPS_LIMIT; 0 turns pacing off.
     */
    static int m_timerLoopMS = 0;
    /**
     * Set while a busy network thread is being timed; m_savetime holds when that timing began.
     */
    static boolean m_NetworkTTimeCheck = false;
    static long m_savetime = 0;
    /**
     * Uptime deadline before which the next frame may not start.
     */
    static long m_gameTimer = 0;
    public synchronized void onDrawFrame(GL10 gl)
    {
    	if(SharedActivity.loveServer.GetIsNetThread()){//네트워크 연결 중인 상태일 시
    		if(!m_NetworkTTimeCheck){//네트워크 시간 false일 시 (init)
    			m_savetime = SystemClock.uptimeMillis();//연결 시작시간 얻기
    			m_NetworkTTimeCheck = true;//checktime ture
    		}
    		// Example: timing starts at 10000 ms; at 13001 the gap is 3001, so the thread is reset
    		// and the flag cleared, letting a still-busy thread be timed again from the next
    		// frame.
    		if(SystemClock.uptimeMillis()-m_savetime > 3000){//시작시간과의 차이가 3초 이상일 시
    			m_NetworkTTimeCheck = false;//network check time init
    			SharedActivity.loveServer.ReSetThread();//네트워크 스레드 리셋
    		}
    	}
    	else {
    		// An idle thread drops the start time, so the next request is timed from its own start.
    		m_NetworkTTimeCheck = false;
    	}
    	if (m_timerLoopMS != 0)
        {
    		// Sleeps in 1 ms steps until the previous deadline passes.
    		while(m_gameTimer > SystemClock.uptimeMillis() || m_gameTimer > (SystemClock.uptimeMillis()+m_timerLoopMS+1))
    			SystemClock.sleep(1);
    		// The next deadline counts from when this frame starts, not from the previous
    		// deadline.
    		m_gameTimer = SystemClock.uptimeMillis()+m_timerLoopMS;
        }
    	nativeUpdate();
    	nativeRender();
        // Handles every queued message each frame, so several requests raised in one update are
        // all served before the next frame.
        while (true)
        {
            int type = nativeOSMessageGet();
            if (type == MESSAGE_NONE) {break;}// 설정된 값이 없을 시 while문 stop
            switch (type)
            {
            	case MESSAGE_OPEN_TEXT_BOX: //1
                    app.toggle_keyboard(true);
                    break;
                case MESSAGE_CLOSE_TEXT_BOX: //2
                    app.toggle_keyboard(false);
                    break;
                case MESSAGE_SET_FPS_LIMIT: //4
                	// A limit of 30 gives 1000/30 = 33.3, cast down to 33 ms; a limit of 0 turns
                	// pacing off.
                	if(nativeGetLastOSMessageX() == 0)                   
                    	m_timerLoopMS = 0;
                    else
                    	m_timerLoopMS = (int)(1000/nativeGetLastOSMessageX());
                    break;
                case MESSAGE_SET_ACCELEROMETER_UPDATE_HZ: //5
                    app.setup_accel( nativeGetLastOSMessageX() );
                    break;
                case MESSAGE_FINISH_APP: //6
                	/* == for ADAPT BILLING == */
                	SharedActivity.mBillingService.stopSelf(SharedActivity.mBillingService.GetStartId());
                	/* == for ADAPT BILLING == */
                	Log.v(SharedActivity.PackageName, "Finishing app from java side");
                	// killProcess ends the process, so messages still queued after this one are
                	// never handled.
                	SharedActivity.bIsShuttingDown = true;
                	nativeDone();
                    app.finish();
                	android.os.Process.killProcess(android.os.Process.myPid());
                    break;
                default:
                    Log.v("Unhandled", "Unhandled OS message");
            }
        }
    }

    private static native float nativeGetLastOSMessageX();
    private static native void nativeDone();
    private static native void nativeInit();
    private static native void nativeResize(int w, int h);
    private static native void nativeRender();

    private static native int nativeOSMessageGet();
    private static native void nativeUpdate();
}
