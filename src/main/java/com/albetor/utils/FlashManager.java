/*
 * Turns a battery-derived pattern string, or a plain alternation, into torch on and off steps on
 * the camera flash. Each pattern method resets its stop flag through AppPreferences, opens the
 * camera if needed, and then steps with a sleep after each step. Before each step it checks the
 * flag; on the last step or when the flag reads 1, it turns the flash off and releases the camera.
 * Exceptions, including those following a failed open, end the pattern inside its catch.
 */
package com.albetor.utils;

import android.content.Context;
import android.hardware.Camera;

/**
 * Drives the torch through the legacy Camera API. It holds at most one Camera, opened lazily and
 * released when a pattern ends. Patterns run one at a time: one started while another runs waits
 * until the stop flag its caller set has ended the other.
 */
public class FlashManager {

    private Context context;
    /**
     * Null until getCamera opens it and again after releaseCamera; each user of it opens it first
     * when null.
     */
    private Camera myCamera;
    private Camera.Parameters myParameters;
    private AppPreferences appPreferences;


    public FlashManager(Context context) {
        this.context = context;
        appPreferences = new AppPreferences(context);
    }


    /**
     * Camera.open throws RuntimeException when the camera is busy or absent; it is caught here,
     * leaving myCamera null.
     */
    private void getCamera() {
        if (myCamera == null) {
            try {
                myCamera = Camera.open();
                myParameters = myCamera.getParameters();
            } catch (RuntimeException e) {

            }
        }
    }

    public synchronized void setupFlashLevel_1(int sizeBattery) {
        // Reset first, so a stop request left from an earlier pattern does not end this one at
        // once.
        appPreferences.setStatusFlashLevel(0);
        String numbersBattery = Utils.getStringtoNumbers(sizeBattery);

        try {
            if (myCamera == null) {
                getCamera();
            }
            if (myCamera.getParameters() == null) {
                return;
            }
            myParameters = myCamera.getParameters();


            // Example with sizeBattery 6: the string is "101010101010" and indices 0 to 10 run,
            // while index 11 only turns off and releases. '1' steps are off and '0' steps are
            // torch, so there are 5 pulses over 11 steps of 200 ms, about 2.2 seconds.
            for (int i = 0; i < numbersBattery.length(); i++) {
                if (i == numbersBattery.length() - 1) {
                    turnOffFlash();
                    releaseCamera();
                    break;
                }
                // Checked before each step, so a stop takes effect within one step.
                if (appPreferences.getStatusFlashLevel() == 1) {
                    turnOffFlash();
                    releaseCamera();
                    break;
                }


                if (numbersBattery.charAt(i) == '0') {
                    myParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    myParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                }
                myCamera.setParameters(myParameters);
                myCamera.startPreview();
                sleep(Utils.FLASH_LEVEL_1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Same pattern as level 1 but with 100 ms steps, so 6 pairs take about 1.1 seconds.
     */
    public synchronized void setupFlashLevel_2(int sizeBattery) {
        appPreferences.setStatusFlashLevel(0);
        String numbersBattery = Utils.getStringtoNumbers(sizeBattery);

        try {
            if (myCamera == null) {
                getCamera();
            }
            if (myCamera.getParameters() == null) {
                return;
            }
            myParameters = myCamera.getParameters();

            for (int i = 0; i < numbersBattery.length(); i++) {
                if (i == numbersBattery.length() - 1) {
                    turnOffFlash();
                    releaseCamera();
                    break;
                }
                if (appPreferences.getStatusFlashLevel() == 1) {
                    turnOffFlash();
                    releaseCamera();
                    break;
                }
                if (numbersBattery.charAt(i) == '0') {
                    myParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    myParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                }
                myCamera.setParameters(myParameters);
                myCamera.startPreview();
                sleep(Utils.FLASH_LEVEL_2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Same pattern, with a fixed 50 ms step.
     */
    public synchronized void setupFlashLevel_3(int sizeBattery) {
        appPreferences.setStatusFlashLevel(0);
        String numbersBattery = Utils.getStringtoNumbers(sizeBattery);

        try {
            if (myCamera == null) {
                getCamera();
            }
            if (myCamera.getParameters() == null) {
                return;
            }
            myParameters = myCamera.getParameters();

            for (int i = 0; i < numbersBattery.length(); i++) {
                if (i == numbersBattery.length() - 1) {
                    turnOffFlash();
                    releaseCamera();
                    break;
                }
                if (appPreferences.getStatusFlashLevel() == 1) {
                    turnOffFlash();
                    releaseCamera();
                    break;
                }
                if (numbersBattery.charAt(i) == '0') {
                    myParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    myParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                }
                myCamera.setParameters(myParameters);
                myCamera.startPreview();
                sleep(50L);

            }

        } catch (Exception e) {
            LogUtils.logInfo("Orin " + e.getMessage());
        }

    }

    /**
     * An interrupt is printed and swallowed, so the pattern goes on with its next step.
     */
    private void sleep(long times) {
        try {
            Thread.sleep(times);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /*
    blink mode incoming call
     */
    public synchronized void setupFlashContinuity(long times) {
        // Both stop flags are cleared first. The loop has no end of its own and stops only when a
        // caller sets either flag to 1 or a camera call throws.
        appPreferences.setStatus_Incoming_Call(0);
        appPreferences.setStatusApp(0);
        int i = 0;
        try {
            if (myCamera == null) {
                getCamera();
            }
            if (myCamera.getParameters() == null) {
                return;
            }
            Camera.Parameters parameters = myCamera.getParameters();

            while (true) {
                if (appPreferences.getStatus_Incoming_Call() == 1) {
                    turnOffFlash();
                    releaseCamera();
                    break;
                }
                if (appPreferences.getStatusApp() == 1) {
                    turnOffFlash();
                    releaseCamera();
                    break;
                }


                // Even steps light the torch and odd steps turn it off. With times 500 the flash
                // is on from 0 to 500 ms, off from 500 to 1000 ms, and so on.
                if (i % 2 == 0) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                myCamera.setParameters(parameters);
                myCamera.startPreview();
                i++;

                sleep(times);
            }
        } catch (Exception e) {
            LogUtils.logInfo(e.getMessage());
        }
    }




    /*
    turn the flash on
     */
    public synchronized void setFlashBasic() {
        // Leaves the torch on with no timer; turnOffFlash and releaseCamera end it.
        try {

            if (myCamera == null) {
                getCamera();
            }

            if (myCamera.getParameters() == null) {
                return;
            }
            myParameters = myCamera.getParameters();

            myParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            myCamera.setParameters(myParameters);
            myCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /*
     mode flash tắt
     */

    public void turnOffFlash() {
        // Opens the camera if none is held, so it works after a release; the camera then stays
        // open until releaseCamera. Any failure is swallowed.
        try {
            if (myCamera == null) {
                getCamera();
            }
            myParameters = myCamera.getParameters();
            myParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            myCamera.setParameters(myParameters);
            myCamera.stopPreview();
        } catch (Exception e) {

        }
    }

    public void releaseCamera() {
        // Nulling the field lets the next pattern reopen the camera; a second call does nothing.
        if (myCamera != null) {
            myCamera.release();
            myCamera = null;
        }
    }


}
