package com.huawei.smartcare.dac.support;

/**
 * 这里存放各异常编码
 *  
 */
public interface ErrorCodes {

    /** 成功. */
    public static final String E20000 = "20000";

    /** 非法参数. */
    public static final String E40000 = "40000";

    /** 用户不存在. */
    public static final String E40200 = "40200";

    /** 用户密码错误. */
    public static final String E40300 = "40300";

    /** 用户终端与登记不一致,需重新登录. */
    public static final String E40400 = "40400";

    /** 用户不存在(元数据). */
    public static final String E40401 = "40401";

    /** 调用方法错误. */
    public static final String E40402 = "40402";

    /** 用户未激活(元数据). */
    public static final String E40403 = "40403";

    /** 用户分配的对象不存在(元数据). */
    public static final String E40410 = "40410";

    /** 用户分配的对象类型在源数据表中不存在(元数据). */
    public static final String E40411 = "40411";

    /** 根据类型,获取其在源数据表中的对应表的逻辑表名和物理表名错误. */
    public static final String E40412 = "40412";

    /** 服务器错误. */
    public static final String E40413 = "40413";

    /** 源数据类型在源数据表中对应表不存在. */
    public static final String E40414 = "40414";

    /** 表被标注为不可用. */
    public static final String E40415 = "40415";

    /** 请求的参数非法. */
    public static final String E40416 = "40416";

    /** 用户不存在. */
    public static final String E40417 = "40417";

    /** 权限不足，不能删除. */
    public static final String E40418 = "40418";

    /** 中英文描述不一致. */
    public static final String E40419 = "40419";

    /** 已经存在保留名称. */
    public static final String E40420 = "40420";

    /** 本类型中，已经存在英文描述. */
    public static final String E40421 = "40421";

    /** 已经存在中文描述. */
    public static final String E40422 = "40422";

    /** 已经存在保留名称. */
    public static final String E40423 = "40423";

    /** 已经存在英文描述. */
    public static final String E40424 = "40424";

    /** 已经存在中文描述. */
    public static final String E40425 = "40425";

    /** 自定义现时分类名称已经重复. */
    public static final String E40426 = "40426";

    /** 自定义现时分类ID不存在. */
    public static final String E40427 = "40427";

    /** 上传Excel预览表头错误. */
    public static final String E40428 = "40428";

    /** 上传Excel数据错误. */
    public static final String E40429 = "40429";

    /** 获取Excel中Model最大值错误. */
    public static final String E40430 = "40430";

    /** 删除Excel数据错误. */
    public static final String E40431 = "40431";

    /** 实体ID重复. */
    public static final String E40432 = "40432";

    /** 实体无权限. */
    public static final String E40433 = "40433";

    /** 分析没有权限. */
    public static final String E40434 = "40434";

    /** 上传的文件为空. */
    public static final String E40435 = "40435";

    /** 自定义现时上传的指标不存在. */
    public static final String E40436 = "40436";

    /** 自定义现时上传的指标类型不匹配 . */
    public static final String E40437 = "40437";

    /** 目标对象未激活或不存在 . */
    public static final String E40438 = "40438";

    /** 名称中文与英文提示信息 . */
    public static final String E40439 = "40439";

    /** 目标对象名称提示信息 . */
    public static final String E40440 = "40440";

    /** 数据源描述信息 . */
    public static final String E40441 = "40441";

    /** 未找到匹配的表. */
    public static final String E40500 = "40500";

    /** 源数据权限不足. */
    public static final String E40800 = "40800";

    /** 不能添加对象. */
    public static final String E40801 = "40801";

    /** 重复激活用户. */
    public static final String E40900 = "40900";

    /** 取消激活用户失败. */
    public static final String E42900 = "42900";

    /** 请求失败. */
    public static final String E50000 = "50000";

    /** 文件不存在. */
    public static final String E50300 = "50300";
}
