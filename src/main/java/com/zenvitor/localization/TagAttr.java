/*
 * Pairs an element name with one of its attribute names. WebPagerDownloader groups these pairs by
 * element to choose which attribute values point to local copies.
 */
package com.zenvitor.localization;

public class TagAttr
{
    private String node;
    private String attr;
    
    public TagAttr(String node,String attr)
    {
        this.node = node;
        this.attr = attr;
    }
    
    public String getNode()
    {
        return node;
    }
    public void setNode(String node)
    {
        this.node = node;
    }
    public String getAttr()
    {
        return attr;
    }
    public void setAttr(String attr)
    {
        this.attr = attr;
    }
}
