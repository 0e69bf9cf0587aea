/*
 * Declares no fields of its own; it carries only BaseInfo's code and msg.
 */
package com.ixvalix.movie.data.bean;

public class ComponentPosInfo extends BaseInfo {
}
