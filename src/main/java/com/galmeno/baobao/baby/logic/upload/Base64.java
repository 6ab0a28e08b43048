package com.galmeno.baobao.baby.logic.upload;

/**
 * Encodes only, using the A–Z, a–z, 0–9, '+' and '/' alphabet with '=' padding.
 */
public class Base64 {
    
    /**
     *  System line separator
     */
    private static final String lineSeparator = System.getProperty("line.separator");
    
    /**
     * Mapping table from 6-bit nibbles to Base64 characters.
     */
    private static final char[] alphabet = new char[64];
    
    static {
        int  i=0;
        
        for (char c='A'; c<='Z'; c++) alphabet[i++] = c;
        for (char c='a'; c<='z'; c++) alphabet[i++] = c;
        for (char c='0'; c<='9'; c++) alphabet[i++] = c;
        
        alphabet[i++] = '+';
        alphabet[i++] = '/';
    }
    
    /**
     * Mapping table from Base64 characters to 6-bit nibbles.
     */
    private static final byte[] decodeTable = new byte[128];
    
    static {
        // Indexed by character code 0..127. A value of -1 marks a character outside the alphabet.
        for (int i=0; i<decodeTable.length; i++)
            decodeTable[i] = -1;
        for (int i=0; i<64; i++)
            decodeTable[alphabet[i]] = (byte)i;
    }
    
    /**
     * Encodes a String as a base64 String.
     *
     * @param   s     a String to be encoded.
     * @return        A base64-encoded String.
     */
    public static String encodeString(String s) {
        // getBytes() uses the platform default charset, so the output depends on the device.
        return new String(encode(s.getBytes()));
    }

    /**
     * Encodes a byte array into a char array by doing a
     * table lookup for each six-bit segment.
     *
     * @param    in    an array containing binary data
     * @return        A base64-encoded array of characters
     */
    public static char[] encode(byte[] in) {
        return encodeRange(in, 0, in.length);
    }
    
    /**
     * Encodes a range of bytes into a char array by doing a
     * table lookup for each six-bit segment.
     * <br>
     * <em>This method does <b>not</b> add the line separator characters
     * "\r\n" after every 76 characters.  If you need those
     * characters in your encoded string you will have to add them
     * yourself.
     *
     * @param    in          an array containing binary data
     * @param    iOff        Offset of the first byte in <code>in</code>
     *                       to be processed.
     * @param    iLen        Number of bytes to process in <code>in</code>, 
     *                       starting at <code>iOff</code>.
     * @return               A base64-encoded array of characters
     */
    public static char[] encodeRange(byte[] in, int iOff, int iLen) {
        // For iLen = 4, oDataLen is (16+2)/3 = 6 and out has ((4+2)/3)*4 = 8 chars, so the last
        // two are '='.
        int oDataLen = (iLen*4+2)/3;       // output length without padding
        char[] out = new char[((iLen+2)/3)*4];    // output length including padding
        
        int ip = iOff;
        int iEnd = iOff + iLen;
        int op = 0;
        
        while (ip < iEnd) {
            // Masking with 0xff turns signed bytes into 0..255 before shifting.
            int i0 = in[ip++] & 0xff;
            // Bytes past iEnd are read as 0. The characters they produce are replaced by '='
            // below.
            int i1 = ip < iEnd ? in[ip++] & 0xff : 0;
            int i2 = ip < iEnd ? in[ip++] & 0xff : 0;
            
            // Three 8-bit bytes are split into four 6-bit indexes.
            int o0 = i0 >>> 2;
            int o1 = ((i0 &   3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3F;

            out[op++] = alphabet[o0];
            out[op++] = alphabet[o1];
            // Positions at or past oDataLen become padding.
            out[op] = op < oDataLen ? alphabet[o2] : '=';
            op++;
            out[op] = op < oDataLen ? alphabet[o3] : '=';
            op++;
        }
        return out;
    }

}
