/*
 * Three states a loaded value can be in: succeeded, failed or still loading.
 */
package com.jalnoria.android.network.viewmodel

enum class Status { SUCCESS, ERROR, LOADING }
