/*
 * Loads the DyDecodeWlt native library when the class initializes and declares one native method
 * that takes two file names and returns an int.
 */
package com.brameza.bluetooth;

/**
 * 功能：WLT转BMP功能类
 */
public class DecodeWlt
{
    static {
        try {
            System.loadLibrary("DyDecodeWlt");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    public native int Wlt2Bmp(String WltFileName, String BmpFileName);

}
