/*
 * Transforms a string char by char, XORing each char code with every character of a fixed key in
 * turn, through an eagerly created singleton.
 */
package com.tellevel.advertisementlib.crypto;

import java.io.IOException;
import java.io.StringReader;

public class XorCipher {
	private static XorCipher instance = new XorCipher();
	public static XorCipher getInstance(){
		return instance;
	}
	private XorCipher(){}
	
	static String key = "YOUR_XOR_KEY";
	
    /**
     * XOR is its own inverse, so passing the output through encrypt again restores the input. A
     * null input throws at toCharArray.
     */
    public String encrypt(String strurl) {
	    	String newstr="";
	    	char[] cStr = strurl.toCharArray();
	    	for(int i=0;i<cStr.length;i++){
	    		newstr+=(char)xorWithKey((int)cStr[i]);
	    	}
	    	return newstr;
    }
    
    /** 依次与 key 的每个字符异或 */
    private static int xorWithKey(int base){
    	StringReader reader = new StringReader(key);
		try {
			int ch = 0;
			while ((ch = reader.read()) != -1) {
				base = base ^ ch;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			reader.close();
		}
    	return base;
    }
}
