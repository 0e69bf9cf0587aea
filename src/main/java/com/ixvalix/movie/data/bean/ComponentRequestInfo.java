/*
 * Adds nothing to BaseInfo, so it carries only a code and msg.
 */
package com.ixvalix.movie.data.bean;

public class ComponentRequestInfo extends BaseInfo {
}
