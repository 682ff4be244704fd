/*
 * Stores and returns a tag whose type each caller picks generically.
 */
package com.elsaria;

public interface ITag {
    <Tag> Tag getTag();

    <Tag> void setTag(Tag tag);

}
