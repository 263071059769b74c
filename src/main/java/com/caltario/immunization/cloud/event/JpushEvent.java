/*
 * An empty class whose instances carry no data beyond their type.
 */
package com.caltario.immunization.cloud.event;

public class JpushEvent {
}
