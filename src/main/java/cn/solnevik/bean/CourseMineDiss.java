/*
 * Holds a reply's code and message, both kept as plain public strings.
 */
package cn.solnevik.bean;

//我的课程解散的Bean
public class CourseMineDiss {
    public String code;
    public String msg;
}
