/*
 * Carries only BaseInfo's code and msg and declares no fields of its own.
 */
package com.ixvalix.movie.data.bean;

public class ComponentInfo extends BaseInfo {
}
