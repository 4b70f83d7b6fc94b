/*
 * Reports device-wide network traffic counters from TrafficStats in kilobytes, returning 0 where
 * the platform does not support a counter.
 */
package net.dravator.zwh.communits;

import android.net.TrafficStats;

public class TrafficStatsUnits {
	
	
	
	
	/** 
	* 获取总的接受字节数，包含Mobile和WiFi等 
	* @return 
	*/ 
	public long getTotalRxBytes() { 
	    // Integer division by 1024 truncates, so 2047 bytes report as 1 KB; the counters are
	    // device totals since boot, not per app.
	    return TrafficStats.getTotalRxBytes()==TrafficStats.UNSUPPORTED?0:(TrafficStats.getTotalRxBytes()/1024);//转为KB
	}
	/** 
	 * 总的发送字节数，包含Mobile和WiFi等 
	 * @return 
	 */ 
	public long getTotalTxBytes() { 
	    return TrafficStats.getTotalTxBytes()==TrafficStats.UNSUPPORTED?0:(TrafficStats.getTotalTxBytes()/1024);//转为KB
	}
	
	/** 
	* 获取通过Mobile连接收到的字节总数，不包含WiFi 
	* @return 
	*/ 
	public long getMobileRxBytes() { 
	    // Counts traffic on mobile networks only, excluding Wi-Fi.
	    return TrafficStats.getMobileRxBytes()==TrafficStats.UNSUPPORTED?0:(TrafficStats.getMobileRxBytes()/1024);//转为KB
	}

}
