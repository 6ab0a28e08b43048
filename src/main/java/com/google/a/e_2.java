/*
 * Routes an encode request to the zxing writer for the requested barcode format, creating a new
 * writer on every call, and returns that writer's BitMatrix unchanged. The four-argument form
 * delegates with null hints.
 */
package com.google.a;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;

public final class e_2 implements Writer
{

  public BitMatrix encode(String contents,
                       BarcodeFormat format,
                       int width,
                       int height) throws WriterException {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents,
                       BarcodeFormat format,
                       int width,
                       int height,
                       Map<EncodeHintType,?> hints) throws WriterException
  {

    Writer writer;
    // A null format makes the switch throw NullPointerException before any writer is chosen.
    switch (format)
    {
      case EAN_8:
        writer = new EAN8Writer();
        break;
      case UPC_A:
        writer = new UPCAWriter();
        break;
      case EAN_13:
        writer = new EAN13Writer();
        break;
      case CODE_39:
        writer = new Code39Writer();
        break;
      case CODE_128:
        writer = new Code128Writer();
        break;
      case ITF:
        writer = new ITFWriter();
        break;
      case PDF_417:
        writer = new PDF417Writer();
        break;
      case CODABAR:
        writer = new CodaBarWriter();
        break;
      case DATA_MATRIX:
        writer = new DataMatrixWriter();
        break;
      case AZTEC:
        writer = new AztecWriter();
        break;
      case QR_CODE:
        writer = new QRCodeWriter();
        break;
      // Formats without a case here, such as UPC_E or MAXICODE, are rejected with
      // IllegalArgumentException.
      default:
        throw new IllegalArgumentException("No encoder available for format " + format);
    }
    // The same format, size and hints pass through to the chosen writer, so size handling, hint
    // handling and any WriterException come from it.
    return writer.encode(contents, format, width, height, hints);
  }

}
