/*
 * Serializable record mapped to the nqwhitelistsdapp table and keyed by its @Id field; it holds
 * sdPath, sdcertHash and an int sdwhitelistType, each with a plain getter and setter.
 */
package com.calderel.cleanboost.whitelist;

import com.netqin.db.annotation.Id;
import com.netqin.db.annotation.Table;

import java.io.Serializable;

@Table(name="nqwhitelistsdapp")
public class WhiteListSdAppItem implements Serializable {
	
	/**
	 * Changing this value breaks reading copies serialized earlier.
	 */
	private static final long serialVersionUID = 3L;
	
	@Id
	private long Id;
	private String sdPath;
	private String sdcertHash;
	private int sdwhitelistType;
	
	public long getId() {
		return Id;
	}
	public void setId(long id) {
		Id = id;
	}
	public String getSdPath() {
		return sdPath;
	}
	public void setSdPath(String sdPath) {
		this.sdPath = sdPath;
	}
	public String getSdcertHash() {
		return sdcertHash;
	}
	public void setSdcertHash(String sdcertHash) {
		this.sdcertHash = sdcertHash;
	}
	public int getSdwhitelistType() {
		return sdwhitelistType;
	}
	public void setSdwhitelistType(int sdwhitelistType) {
		this.sdwhitelistType = sdwhitelistType;
	}
	

}
