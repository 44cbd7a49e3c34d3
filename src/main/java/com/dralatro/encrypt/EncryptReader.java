package com.dralatro.encrypt;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the personal-centre app's encrypted user-info file: each stored byte is XORed with KEY,
 * so the decrypted text has the file's length.
 */
public class EncryptReader extends FileInputStream {
	public static final byte KEY = 0x5A;

	public EncryptReader(String path) throws IOException {
		super(path);
	}

	@Override
	public int read(byte[] buff) throws IOException {
		// At end of file len is -1, so nothing is decoded and -1 is returned.
		int len = super.read(buff);
		for(int i=0;i<len;i++){
			buff[i] ^= KEY;
		}
		return len;
	}
}
