package com.brameza.idcard;

// Decodes the WLT photo of an ID card into BMP bytes (null when decoding fails).
interface DecodeAIDLService {
    byte[] decode(in byte[] wlt);
}
