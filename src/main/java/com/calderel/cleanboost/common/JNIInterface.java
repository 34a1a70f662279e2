/*
 * Declares native entry points backed by libavcommon.so, which the static block loads once and
 * records in loaded. safeGetJniInterface returns an instance only when the library loaded and null
 * otherwise. finalize releases native state through freeAll under the same condition.
 */
package com.calderel.cleanboost.common;

import java.io.DataOutputStream;
import java.io.IOException;

public class JNIInterface {
    public native int checkCert(byte[] certData);

    public native int RefreshConnection();

    public native String GetConnectionRemoteIP(int i);

    public native int GetConnectionRemotePort(int i);

    public native String GetConnectionLocalIP(int i);

    public native int GetConnectionLocalPort(int i);

    public native String GetConnectionProtocol(int i);

    public native String GetConnectionStatus(int i);

    public native int GetConnectionUID(int i);

    public native int GetConnectionCounts();

    public native int GetRooted();

    public native long getWifiTxBytes();

    public native long getWifiRxBytes();

    public native long getMobileTxBytes();

    public native long getMobileRxBytes();

    public native long getUidTxBytes(int i);

    public native long getUidRxBytes(int i);

    public native int freeAll();

    static {
    	// loaded is declared further down without an initializer, so the value set here survives
    	// class initialization.
    	loaded = false;
    	try {
    		loaded = CommonHelper.loadNativeLibrary("libavcommon.so");
    	} catch (UnsatisfiedLinkError e) {
		    e.printStackTrace();
		}
    }

    @Override
    protected void finalize() throws Throwable {
        if (loaded) {
            freeAll();
        }
        super.finalize();
    }
  
    /**
     * Writes command to an su shell, followed by exit. command needs its own trailing newline, as
     * in ls\n, or it runs together with exit. The call blocks until the shell ends, and a missing
     * su or an I/O failure is silently ignored.
     */
    public static void execCommand(String command) {      
    	Process process = null;
    	try {  
    		process = Runtime.getRuntime().exec("su");
    		DataOutputStream os = new DataOutputStream(process.getOutputStream());  
    		os.writeBytes(command);  
    		os.writeBytes("exit\n");  
    		os.flush();  
    		os.close();
    		try {  
    			process.waitFor();  
    		} catch (InterruptedException e) {  
    		}  
    	} catch (IOException e) {
    	} finally {
    		// Ends the shell, if still running, and closes its streams.
    		if (process != null) {
    			process.destroy();
    		}
    	}
    }
    
    public static boolean loaded;
    
    public static JNIInterface safeGetJniInterface() {
        JNIInterface jni = null;
        try {
        	JNIInterface jni_t = new JNIInterface();
        	if (loaded) {
        		jni = jni_t;
        	}
        } catch (UnsatisfiedLinkError e) {
	    e.printStackTrace();
        } catch (ExceptionInInitializerError e) {
	    e.printStackTrace();
        }
        return jni;
    }
}
