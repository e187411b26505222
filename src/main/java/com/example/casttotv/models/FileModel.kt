/*
 * An entry to cast; when isFile is false, PlayFiles uses filePath as a web URL.
 */
package com.example.casttotv.models

class FileModel(
    val fileName: String,
    val folderName: String,
    val filePath: String? = null,
    val isFile: Boolean
)
