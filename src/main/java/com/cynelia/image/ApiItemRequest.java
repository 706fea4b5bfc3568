package com.cynelia.image;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An item or chat request that may carry, besides its JSON, image bytes (getBinaryData) and a voice
 * note read from the local file that getBody names. Both go as file parts of the multipart body.
 */
public abstract class ApiItemRequest extends BaseUploadRequest
{
    /**
     * Local path of the voice note to attach, or null for none.
     */
    protected String getBody()
    {
        return null;
    }

    @Override
    protected void writeAttachments(DataOutputStream outputStream) throws IOException
    {
        byte[] voice = readFile(getBody());
        if (voice != null)
        {
            writePart(outputStream, "voice", "voice.amr", "application/octet-stream", voice);
        }
    }

    /**
     * Null when there is no path or no such file.
     */
    private static byte[] readFile(String path) throws IOException
    {
        if (path == null)
        {
            return null;
        }
        File file = new File(path.startsWith("file://") ? path.substring(7) : path);
        if (!file.isFile())
        {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
        finally
        {
            in.close();
        }
    }
}
