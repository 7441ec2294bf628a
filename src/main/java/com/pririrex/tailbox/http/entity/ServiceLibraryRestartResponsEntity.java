/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.pririrex.tailbox.http.entity;

public class ServiceLibraryRestartResponsEntity {
}
