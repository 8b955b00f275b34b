package com.huawei.smartcare.dac.bean;

/**
 * Codes are plain string constants compared by value. E000000 means success, E0000xx codes are
 * errors, and I-prefixed codes such as I000010 (empty result) are warnings, not failures.
 */
public interface ErrorCode {
	String E000000 = "E000000"; // 成功
	String E000001 = "E000001"; // param cannot be null查询的参数对象不能为空
	String E000002 = "E000002"; // no privilege
	String E000003 = "E000003"; // table not exist
	String E000004 = "E000004"; // logicTableName cannot be null
	String E000005 = "E000005"; // column cannot be null
	String E000006 = "E000006"; // an error happened in legal check
	String E000007 = "E000007"; // columnType 错误
	String E000008 = "E000008"; // the session of DAC is null
	String E000009 = "E000009"; // Only one of filter and OjbParams can be set
	String E000010 = "E000010"; // There are no permission datas
	String E000011 = "E000011"; // legal check fail
	String E000012 = "E000012"; // operator is null
	String E000013 = "E000013"; // operator type is not others
	String E000014 = "E000014"; // filterValue cannot be null/empty
	String E000015 = "E000015"; // logicName is null
	String E000016 = "E000016"; // the total of resource keys is null.

	/** DAC内部警告 */
	String I000010 = "I000010"; // result is empty
}
