package com.cynelia.image;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A request whose JSON goes out as the "JSon" part of a multipart/form-data body, followed by the
 * bytes to upload (getBinaryData, or getAvatar for the avatar request) as a file part.
 */
public abstract class BaseUploadRequest extends BaseRequest
{
    private static final String BOUNDARY = "----CyneliaFormBoundary7d93b2c1e4";
    private static final String LINE_END = "\r\n";

    @Override
    protected String getContentType()
    {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    protected void writeBody(DataOutputStream outputStream, String body) throws IOException
    {
        writePart(outputStream, JSON_FORMAT, null, "application/json; charset=UTF-8",
                body.getBytes("UTF-8"));
    }

    @Override
    protected void writeExtra(DataOutputStream outputStream) throws IOException
    {
        byte[] data = getBinaryData();
        if (data != null)
        {
            writePart(outputStream, "file", "image.jpg", "application/octet-stream", data);
        }
        writeAttachments(outputStream);
        outputStream.writeBytes("--" + BOUNDARY + "--" + LINE_END);
    }

    /**
     * Hook for further file parts, written after the binary data; by default nothing is added.
     */
    protected void writeAttachments(DataOutputStream outputStream) throws IOException
    {
    }

    /**
     * The bytes to upload; by default those of getAvatar, or null to send the JSON alone.
     */
    protected byte[] getBinaryData()
    {
        return getAvatar();
    }

    protected byte[] getAvatar()
    {
        return null;
    }

    /**
     * Writes one form part. A null fileName makes it a plain field.
     */
    protected final void writePart(DataOutputStream outputStream, String name, String fileName,
            String contentType, byte[] data) throws IOException
    {
        outputStream.writeBytes("--" + BOUNDARY + LINE_END);
        outputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\""
                + (fileName != null ? "; filename=\"" + fileName + "\"" : "") + LINE_END);
        outputStream.writeBytes("Content-Type: " + contentType + LINE_END);
        outputStream.writeBytes(LINE_END);
        outputStream.write(data);
        outputStream.writeBytes(LINE_END);
    }
}
