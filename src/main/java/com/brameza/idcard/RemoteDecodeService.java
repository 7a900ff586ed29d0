package com.brameza.idcard;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brameza.bluetooth.DecodeWlt;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bound service that decodes an ID card's WLT photo: the bytes go to a file in the cache
 * directory, DecodeWlt.Wlt2Bmp turns it into a BMP file, and the BMP's bytes are returned
 * (null when no BMP was written or decoding failed).
 */
public class RemoteDecodeService extends Service {

    private final DecodeAIDLService.Stub binder = new DecodeAIDLService.Stub() {
        @Override
        public byte[] decode(byte[] wlt) {
            if (wlt == null) return null;
            File wltFile = new File(getCacheDir(), "idcard.wlt");
            File bmpFile = new File(getCacheDir(), "idcard.bmp");
            synchronized (RemoteDecodeService.this) {
                try {
                    // A BMP left from an earlier card must not pass for this one.
                    bmpFile.delete();
                    try (FileOutputStream out = new FileOutputStream(wltFile)) {
                        out.write(wlt);
                    }
                    new DecodeWlt().Wlt2Bmp(wltFile.getAbsolutePath(), bmpFile.getAbsolutePath());
                    if (!bmpFile.isFile() || bmpFile.length() == 0) return null;
                    byte[] bmp = new byte[(int) bmpFile.length()];
                    try (DataInputStream in = new DataInputStream(new FileInputStream(bmpFile))) {
                        in.readFully(bmp);
                    }
                    return bmp;
                } catch (IOException | UnsatisfiedLinkError e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
