/*
 * Enum whose only constant carries a fixed int code in a public field.
 */
package com.jz.jar.franchise.enums;

/** 家长签字状态 */
public enum ContractParentSignStatus {

	waitSignAffect(1);

	public final int code;

	ContractParentSignStatus(int code) {
		this.code = code;
	}

}
