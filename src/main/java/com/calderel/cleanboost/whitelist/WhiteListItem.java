/*
 * Serializable record for one package entry, mapped to the nqwhitelist table through the netqin db
 * annotations and keyed by the field marked @Id. It holds the package name, version code,
 * certificate hash string, an int list type and the apk size, each reached through a plain getter
 * and setter.
 */
package com.calderel.cleanboost.whitelist;

import com.netqin.db.annotation.Id;
import com.netqin.db.annotation.Table;

import java.io.Serializable;

@Table(name="nqwhitelist")
public class WhiteListItem implements Serializable {
	/**
	 * Changing this value makes copies serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 2L;

    @Id
    private long Id;
    private String packageName;
    private int VersionCode;
    private String certHash;
    private int whitelistType;
    private long apkSize;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        this.Id = id;
    }


    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int versionCode) {
        this.VersionCode = versionCode;
    }

    public String getCertHash() {
        return certHash;
    }

    public void setCertHash(String certHash) {
        this.certHash = certHash;
    }

    public int getWhitelistType() {
        return whitelistType;
    }

    public void setWhitelistType(int whitelistType) {
        this.whitelistType = whitelistType;
    }

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long size) {
        apkSize = size;
    }
}
