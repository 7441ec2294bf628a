/*
 * Encodes primitives, strings and arrays into a byte array at given offsets and decodes them back.
 * Multi-byte numbers use little-endian order; boolean, char and byte take one byte each. Strings
 * are written as their raw bytes and read back up to the first zero byte. The array helpers place
 * element i at curindex + i*tlen, so tlen is the slot width and must be at least the encoded size.
 * Every call resets the static LastErr, and only String encoding sets it non-zero, so callers
 * check it right after the call.
 */
package com.yt.buffercodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Covert {
	/**
	 * Result of the most recent call: 0 on success, or OVER_STRING_LEN when an encoded string was
	 * longer than its slot.
	 */
	public static int LastErr = 0;
	private static int OVER_STRING_LEN = -8009;
	
    /**
     * The tlen argument is not used by this or any other single-value writer except the String
     * one.
     */
    public static void var2Buf(byte [] dst,int curindex,boolean var,int tlen)
    {
    	if(var){
			// true is stored as 1 and false as 0; buf2Bool treats only 1 as true.
			dst[curindex] = 1;
		}else{
			dst[curindex] = 0;
		}
    	LastErr = 0;
    }
    public static void var2Buf(byte [] dst,int curindex,char var,int tlen)
    {
    	// The cast keeps only the low 8 bits, so a char above 0xFF does not round-trip. For
    	// example, 0x4E2D is written as 0x2D.
    	dst[curindex] = (byte) var;
    	LastErr = 0;
    }
    
    public static void var2Buf(byte [] dst,int curindex,byte var,int tlen)
    {
    	dst[curindex] = var;
    	LastErr = 0;
    }
    
    public static void var2Buf(byte [] dst,int curindex,short var,int tlen)
    {
    	 // The wrapper shares dst, so the absolute putShort writes straight into the caller's
    	 // array. It throws IndexOutOfBoundsException if fewer than 2 bytes remain. Example:
    	 // 0x1234 at index 0 gives dst[0]=0x34 and dst[1]=0x12.
    	 ByteBuffer buff = ByteBuffer.wrap(dst);
    	    buff.order(ByteOrder.LITTLE_ENDIAN);
    	    buff.putShort(curindex, var);
    	    LastErr = 0;
    }
    public static void var2Buf(byte [] dst,int curindex,int var,int tlen)
    {
    	 ByteBuffer buff = ByteBuffer.wrap(dst);
    	    buff.order(ByteOrder.LITTLE_ENDIAN);
    	    buff.putInt(curindex, var);
    	    LastErr = 0;
    }
    public static void var2Buf(byte [] dst,int curindex,float var,int tlen)
    {
    	 ByteBuffer buff = ByteBuffer.wrap(dst);
    	    buff.order(ByteOrder.LITTLE_ENDIAN);
    	    buff.putFloat(curindex, var);
    	    LastErr = 0;
    }
    public static void var2Buf(byte [] dst,int curindex,double var,int tlen)
    {
    	 ByteBuffer buff = ByteBuffer.wrap(dst);
    	    buff.order(ByteOrder.LITTLE_ENDIAN);
    	    buff.putDouble(curindex, var);
    	    LastErr = 0;
    }
    
    public static void var2Buf(byte [] dst,int curindex,String var,int tlen)
    {
    	// getBytes uses the platform default charset. The copy runs before the length check, so an
    	// over-long string is still written in full past its slot and only LastErr reports it. No
    	// zero byte is written: "abc" with tlen 5 fills 3 bytes and leaves the other 2 as they
    	// were.
    	byte[] strcopy = var.getBytes();
    	System.arraycopy(strcopy, 0, dst, curindex,
    			strcopy.length);
    	if(strcopy.length > tlen) {
    		LastErr = OVER_STRING_LEN;
    	}else{
    		LastErr = 0;
    	}
    }
    
    public static void varArray2Buf(byte [] dst,int curindex,String [] vararray,int vlen,int tlen)
    {
    	  for( int i=0;i<vlen;i++){
			var2Buf(dst, curindex, vararray[i], tlen);
			// Stops at the first over-long string, leaving later elements unwritten and LastErr
			// still set.
			if(LastErr!=0) {
				return;
			}
			curindex=curindex+tlen;
    }
    }
    
    public static void varArray2Buf(byte [] dst,int curindex,boolean [] vararray,int vlen,int tlen)
    {
    	  for( int i=0;i<vlen;i++){
			var2Buf(dst, curindex, vararray[i], tlen);
			curindex=curindex+tlen;
    }
    }

    public static void varArray2Buf(byte [] dst,int curindex,char [] vararray,int vlen,int tlen)
    {
    	  for( int i=0;i<vlen;i++){
			var2Buf(dst, curindex, vararray[i], tlen);
			curindex=curindex+tlen;
    }
    }
    
    public static void varArray2Buf(byte [] dst,int curindex,byte [] vararray,int vlen,int tlen)
    {
    	  for( int i=0;i<vlen;i++){
			var2Buf(dst, curindex, vararray[i], tlen);
			curindex=curindex+tlen;
    }
    }
    
    public static void varArray2Buf(byte [] dst,int curindex,short [] vararray,int vlen,int tlen)
    {
    	  for( int i=0;i<vlen;i++){
			var2Buf(dst, curindex, vararray[i], tlen);
			curindex=curindex+tlen;
    }
    }
    public static void varArray2Buf(byte [] dst,int curindex,int [] vararray,int vlen,int tlen)
    {
    	  // Element i lands at curindex + i*tlen. For example, ints with tlen 4 starting at 10 go
    	  // to offsets 10, 14 and 18.
    	  for( int i=0;i<vlen;i++){
			var2Buf(dst, curindex, vararray[i], tlen);
			curindex=curindex+tlen;
    }
    }
    public static void varArray2Buf(byte [] dst,int curindex,float [] vararray,int vlen,int tlen)
    {
    	  for( int i=0;i<vlen;i++){
			var2Buf(dst, curindex, vararray[i], tlen);
			curindex=curindex+tlen;
    }
    }
    public static void varArray2Buf(byte [] dst,int curindex,double [] vararray,int vlen,int tlen)
    {
    	  for( int i=0;i<vlen;i++){
			var2Buf(dst, curindex, vararray[i], tlen);
			curindex=curindex+tlen;
    }
    }
    
    public static boolean buf2Bool(byte [] dst,int curindex){
    	
    	LastErr = 0;
    	// Any byte other than 1, including 2 or -1, decodes as false.
    	return (dst[curindex]==1)?true:false;
    }
    public static char buf2Char(byte [] dst,int curindex){
    	LastErr = 0;
    	return (char)dst[curindex];
    }
    public static byte buf2Byte(byte [] dst,int curindex){
    	LastErr = 0;
    	return dst[curindex];
    }
    public static short buf2Short(byte [] dst,int curindex){
    	LastErr = 0;
    	ByteBuffer buff;
			buff = ByteBuffer.wrap(dst);
	    	buff.order(ByteOrder.LITTLE_ENDIAN);   
	    	return buff.getShort(curindex);
    }
    public static int buf2Int(byte [] dst,int curindex){
    	LastErr = 0;
    	ByteBuffer buff  = ByteBuffer.wrap(dst);
    	buff.order(ByteOrder.LITTLE_ENDIAN);   
    	return buff.getInt(curindex);
    }
  
    public static float buf2Float(byte [] dst,int curindex){
    	LastErr = 0;
    	ByteBuffer buff  = ByteBuffer.wrap(dst);
    	buff.order(ByteOrder.LITTLE_ENDIAN);   
    	return buff.getFloat(curindex);
    }
    public static double buf2Double(byte [] dst,int curindex){
    	LastErr = 0;
    	ByteBuffer buff  = ByteBuffer.wrap(dst);
    	buff.order(ByteOrder.LITTLE_ENDIAN);   
    	return buff.getDouble(curindex);
    }
    private static byte[] GetVailStringBuf(byte[] dst, int curindex){
    	int i=curindex;
    	LastErr = 0;
    	// Scans to the first zero byte or to the array end, so with no zero the string runs to the
    	// end. For example, 'h','i',0,'x' read from 0 gives a length of 2. A curindex equal to
    	// dst.length gives an empty result.
    	while(i<dst.length){
    		if(dst[i]==0x0){
    			break;
    		}  		
    		i++;
    	}
    	// bytes from curindex up to the terminating zero
    	byte[] retbuf = new byte[i - curindex];
    	System.arraycopy(dst, curindex, retbuf, 0,
    			retbuf.length);
		return retbuf;		
    }
    public static String buf2String(byte [] dst,int curindex){
    	LastErr = 0;
    	byte[] sbuf = GetVailStringBuf(dst,curindex);
    	// Decodes with the platform default charset, matching the getBytes call used when
    	// encoding.
    	return new String(sbuf);
    }
    public static void buf2VarArray(boolean [] varout, byte[] dst,int curindex,int vlen,int tlen)
    {
    	for( int i=0;i<vlen;i++){
    		varout[i] = buf2Bool(dst, curindex);
			curindex=curindex+tlen;
    }
    }
    public static void buf2VarArray(char [] varout, byte[] dst,int curindex,int vlen,int tlen)
    {
    	for( int i=0;i<vlen;i++){
    		varout[i] = buf2Char(dst, curindex);
			curindex=curindex+tlen;
    }
    }
    
    public static void buf2VarArray(byte [] varout, byte[] dst,int curindex,int vlen,int tlen)
    {
    	for( int i=0;i<vlen;i++){
    		varout[i] = buf2Byte(dst, curindex);
			curindex=curindex+tlen;
    }
    }
    public static void buf2VarArray(short [] varout, byte[] dst,int curindex,int vlen,int tlen)
    {
    	for( int i=0;i<vlen;i++){
    		varout[i] = buf2Short(dst, curindex);
			curindex=curindex+tlen;
    }
    }
    
    public static void buf2VarArray(int [] varout, byte[] dst,int curindex,int vlen,int tlen)
    {
    	for( int i=0;i<vlen;i++){
    		varout[i] = buf2Int(dst, curindex);
			curindex=curindex+tlen;
    }
    }
    
    public static void buf2VarArray(float [] varout, byte[] dst,int curindex,int vlen,int tlen)
    {
    	for( int i=0;i<vlen;i++){
    		varout[i] = buf2Float(dst, curindex);
			curindex=curindex+tlen;
    }
    }
    
    public static void buf2VarArray(double [] varout, byte[] dst,int curindex,int vlen,int tlen)
    {
    	for( int i=0;i<vlen;i++){
    		varout[i] = buf2Double(dst, curindex);
			curindex=curindex+tlen;
    }
    }
    
    public static void buf2VarArray(String [] varout, byte[] dst,int curindex,int vlen,int tlen)
    {
    	// Each string is read from the start of its tlen-wide slot up to its first zero byte. If
    	// the slot holds no zero, the string runs on into the next slot.
    	for( int i=0;i<vlen;i++){
    		varout[i] = buf2String(dst, curindex);
			curindex=curindex+tlen;
    }
    }

}
