package com.quasator.cclib.util;

import org.apache.log4j.Logger;

// remote uri: protocol://user:pwd@ip:port/path
public class RemoteURI {
	private static Logger logger = Logger.getLogger(RemoteURI.class);
	
	private String protocol;
	private String user;
	private String pwd;
	private String address;
	private int port;
	private String path;
	
	/**
	 * Appends str[startpos, next occurrence of nextToken) to sub and returns the index after the
	 * token, or -1 when the token is absent.
	 */
	private static int extractSubString(String str, int startpos, String nextToken, StringBuilder sub) {
		int nextStart = -1;
		if(null != nextToken && null != str) {
			int pos = str.indexOf(nextToken, startpos);
			if(-1 != pos) {
				sub.append(str.substring(startpos, pos));
				nextStart = nextToken.length() + pos;
			}
		}
		return nextStart;
	}
	
	private static int extractSubStringLast(String str, int startpos, String nextToken, StringBuilder sub) {
		int nextStart = -1;
		if(null != nextToken && null != str) {
			// The search runs from the end of the string and ignores startpos, so the last "@" is
			// used and a password may itself contain "@".
			int pos = str.lastIndexOf(nextToken, str.length());
			if(-1 != pos) {
				sub.append(str.substring(startpos, pos));
				nextStart = nextToken.length() + pos;
			}
		}
		return nextStart;
	}
	
	public boolean createFromString(String uri) {
		boolean parsed = false;
		int pos = 0;
		try {
			StringBuilder protocol = new StringBuilder();
			pos = extractSubString(uri, pos, "://", protocol);
			
			StringBuilder user = new StringBuilder();
			pos = extractSubString(uri, pos, ":", user);
			
			StringBuilder pwd = new StringBuilder();
			pos = extractSubStringLast(uri, pos, "@", pwd);
			
			StringBuilder ip = new StringBuilder();
	        pos = extractSubString(uri, pos, ":", ip);
	        
	        StringBuilder port = new StringBuilder();
	        pos = extractSubString(uri, pos, "/", port);
	        
	        this.protocol = protocol.toString();
	        this.user = user.toString();
	        this.pwd = pwd.toString();
	        this.address = ip.toString();
	        // Protocol, user, pwd and address are already assigned here, so a non-numeric port
	        // returns false but leaves those four fields overwritten.
	        this.port = Integer.parseInt(port.toString());
	        // pos points just past the "/", so subtracting one keeps the leading slash in the
	        // path.
	        this.path = uri.substring(pos - 1);
	        parsed = true;
		} catch(IndexOutOfBoundsException e) {
			logger.error("", e);
			
		} catch(NumberFormatException e) {
			logger.error("", e);
		}
		
		return parsed;
	}
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String addr) {
		this.address = addr;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public String getProtocol() {
		return protocol;
	}
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	
}
