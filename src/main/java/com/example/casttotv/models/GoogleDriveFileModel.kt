/*
 * Pairs a file name with the file's whole contents held in memory.
 */
package com.example.casttotv.models

class GoogleDriveFileModel(val fileName: String, val byteArray : ByteArray)
