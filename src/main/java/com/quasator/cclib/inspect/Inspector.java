package com.quasator.cclib.inspect;

/**
 * Reads load, disk, memory and MySQL figures from the host.
 */
public interface Inspector {
    // 得到CPU 负载
    Integer getCPULoad();

    // 得到mysql 当前连接数
    Integer getMySQLConnectionNumber(String mysqladminpath, String user, String password);

    // 得到系统磁盘剩余空间单位 GB
    int getFreeDiskSize(String Disk);

    // 得到当前主机内存使用情况
    String getMemoryStatus();
}
