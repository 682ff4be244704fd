package com.elsaria;

/***
 * 对象名片
 * @param <ID> 主键类型
 */
public interface IKeyName<ID> extends IKey<ID>, IName {
}
