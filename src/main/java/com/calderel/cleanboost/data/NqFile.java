/*
 * Holds one scan result, either a file or an app's cache: its path, name, byte size, display size
 * text, label, owning package, type, and selected and cleanable flags. The display text comes from
 * formatSize, which picks KB, MB or GB and passes the number to formatDecimal to cut it to about
 * three digits. The natural ordering puts larger sizes first.
 */
package com.calderel.cleanboost.data;

import java.io.File;
import java.math.BigDecimal;

/**
 * Uses raw Comparable, so compareTo casts its argument, and comparing with anything other than an
 * NqFile throws ClassCastException.
 */
public class NqFile implements Comparable {
    
    public static enum FileType {
        APKFILE, LARGEFILE, DOWNLOADFILE, CACHEFILE
    }
    private String absolutePath; // absolutePath of a file

	private String name; // name of a file
	private long sizeBytes; // size for bytes of a file
	
    private boolean selected;
    
    /** Label for this item */
    private String label;
    
    /**
     * Only setSize and the File constructor set this. setSizeBytes leaves it unchanged, so callers
     * that change the size must call both, as the scanners do.
     */
    private String sizeText; // formatted size text
    private String packageName;

    private boolean cleanable;
    
    private FileType type;

    @Override
    public int compareTo(Object another) {
        return this.compareBySize((NqFile) another);
    }
    
    public NqFile() {
    }
    
    /**
     * Construct a NqFile object from a File object.
     * 
     * @param file The file object.
     */
    public NqFile(File file) {
		absolutePath = file.getAbsolutePath();
		name = file.getName();
		// File.length() returns 0 for a path that doesn't exist, which gives "0.00KB".
		sizeBytes = file.length();
		
		setSize(sizeBytes);
	}

    public String getLabel() {
        return label;
    }
    
    /**
     * Set the label for this item.
     */
    public void setLabel(String label) {
        this.label = label;
    }
    
	public String getSizeText() {
		return sizeText;
	}

	public void setSize(long sizeBytes) {
		// Updates only the text; sizeBytes, which sorting uses, stays as it was.
		this.sizeText = formatSize(sizeBytes);
	}

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public FileType getType() {
        return type;
    }

    public void setType(FileType type) {
        this.type = type;
    }

    public String getAbsolutePath() {
		return absolutePath;
	}

	public String getName() {
		return name;
	}

	public long getSizeBytes() {
		return sizeBytes;
	}

	public void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }
	public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    
    public boolean isCleanable() {
        return cleanable;
    }

    public void setCleanable(boolean cleanable) {
        this.cleanable = cleanable;
    }

    /**
     * Format the integer size to a readable text.
     * 
     * @param size The size used for formatting.
     * @return The formatted size.
     */
	public static String formatSize(long size) {
		
		float sizeKB = (float) size / 1024;
		String sizeStr = null;
		
		BigDecimal kbValue = new BigDecimal(sizeKB);
		BigDecimal scaledValue = null;
		double newResult;
		// The unit is chosen from whole kilobytes. For example, 512,000 bytes is 500 KB and gives
		// "500KB"; 2,097,152 bytes is 2048 KB, falls in the MB branch and gives "2.00MB";
		// 2,147,483,648 bytes reaches the GB branch at 1,024,000 KB or more and gives "2.00GB".
		if ((size / 1024) < 1000) {
			// The KB value is rounded half-up to two decimals before it is divided down to MB or
			// GB. The MB and GB branches then round the quotient to two decimals again.
			newResult = kbValue.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			sizeStr = formatDecimal(newResult) + "KB";
			
		} else if ((size / 1024) >= 1000 && (size / 1024) < (1024 * 1000)) {
			newResult = kbValue.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() / 1024;
			scaledValue = new BigDecimal(newResult);
			newResult = scaledValue.setScale(2, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			sizeStr = formatDecimal(newResult) + "MB";
			
		} else {
			newResult = kbValue.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() / (1024 * 1024);
			scaledValue = new BigDecimal(newResult);
			newResult = scaledValue.setScale(2, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			sizeStr = formatDecimal(newResult) + "GB";
		}
		return sizeStr;
	}

	/**
	 * Same thresholds as formatSize, but it compares the unrounded KB value and does not round
	 * again after dividing, so formatDecimal's truncation sets the digits. It returns the number
	 * and the unit (with a leading space) as two separate strings, for example {"2.00", " MB"}.
	 */
	public static String[] formatSizeParts(double size) {
		String sizeStrs[] = new String[2];

		BigDecimal kbValue = new BigDecimal(size / 1024);
		double newResult;
		if ((size / 1024) < 1000) {
			newResult = kbValue.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			sizeStrs[0] = formatDecimal(newResult);
			sizeStrs[1] = " KB";
		} else if ((size / 1024) >= 1000 && (size / 1024) < (1024 * 1000)) {
			newResult = kbValue.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() / 1024;
			sizeStrs[0] = formatDecimal(newResult);
			sizeStrs[1] = " MB";
		} else {
			newResult = kbValue.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() / (1024 * 1024);
			sizeStrs[0] = formatDecimal(newResult);
			sizeStrs[1] = " GB";
		}
		return sizeStrs;
	}

	/**
	 * When show in UI.
	 * 1. Integer Part: keep only three numbers : 100MB, 90.4MB, 1.00GB.
	 * 2. Decimal Part: keep only two numbers : 6.80MB 
	 */
	public static String formatDecimal(double size) {
		String sizeStr = null;
		// The loop runs exactly once; each break only picks one of the three branches.
		while(true){
			// At 100 or more the fraction is dropped, so 123.9 becomes "123". Values of 1000 or
			// more keep every integer digit, so 1234 becomes "1234".
			if (size >= 100) {
				sizeStr = String.valueOf(((int)size) / 100) 
						+ String.valueOf((int)(size / 10 % 10)) 
						+ String.valueOf(((int)(size % 10)));
				break;
			}
			// From 10 to below 100, one decimal is kept by truncation: 45.67 becomes "45.6".
			if (size >= 10) {
				sizeStr = String.valueOf(((int)size) / 10) 
						+ String.valueOf(((int)(size % 10))) + "." 
						+ String.valueOf((int)(10 * size % 10));
				break;
			}
			// Below 10, two decimals are kept by truncation: 6.8 becomes "6.80".
			sizeStr = String.valueOf(((int)size) % 10) + "." 
					+ String.valueOf((int)(10 * size % 10)) 
					+ String.valueOf((int)(100 * size % 10));
			break;
		}
		return sizeStr;
	}

    /**
     * Orders by size, largest first. With this at 10 bytes and other at 20, the result is 1, so
     * the 20-byte item sorts ahead in an ascending sort.
     */
    public int compareBySize(NqFile other) {
        if (this.sizeBytes < other.getSizeBytes()) {
            return 1;
        } else if (this.sizeBytes > other.getSizeBytes()) {
            return -1;
        } else {
            return 0;
        }
    }
}
