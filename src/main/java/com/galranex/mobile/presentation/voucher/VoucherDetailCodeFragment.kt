/*
 * Draws a voucher code as an image with ZXing, either as a square QR code or as a wide Code 128
 * barcode. The code text and the type name travel in the arguments bundle that newInstance builds,
 * and the code and type properties read that bundle again on every access. Once the view exists,
 * generateCode picks the encoder. Each path turns the returned bit matrix into a bitmap in which
 * set modules become colorBlack and all others colorGrey3.
 */
package com.galranex.mobile.presentation.voucher

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.graphics.set
import androidx.fragment.app.Fragment
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentVoucherCodeBinding
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.Code128Writer
import com.google.zxing.qrcode.QRCodeWriter

class VoucherDetailCodeFragment : Fragment() {

    /**
     * Assigned in onCreateView. The generators write through safe calls, so a null binding just
     * leaves the image unset.
     */
    private var binding: FragmentVoucherCodeBinding? = null
    private val code: String get() = requireArguments().getString(ARG_CODE).orEmpty()
    /**
     * The type is stored as the enum name. It fails with !! if the argument is missing, and
     * valueOf fails if the name is not a CodeType, so create the fragment through newInstance.
     */
    private val type: CodeType get() = CodeType.valueOf(requireArguments().getString(ARG_TYPE)!!)

    companion object {
        // These are requested pixel sizes. ZXing returns at least these dimensions and can return
        // more if the content needs it, so the bitmaps take their size from bitMatrix.
        private const val QR_CODE_SIZE = 256
        private const val BARCODE_WIDTH = 1024
        private const val BARCODE_HEIGHT = 256
        private const val ARG_CODE = "code"
        private const val ARG_TYPE = "type"

        /**
         * Both values are kept in the arguments, so a fragment recreated by the system still has
         * them when generateCode reads them in onViewCreated.
         */
        fun newInstance(
            code: String,
            type: CodeType
        ): VoucherDetailCodeFragment {
            return VoucherDetailCodeFragment().apply {
                arguments = bundleOf(ARG_CODE to code, ARG_TYPE to type.name)
            }
        }
    }

    enum class CodeType {
        QR_CODE,
        BARCODE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentVoucherCodeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs every time the view is created, so a page whose view was destroyed redraws its
        // code on the main thread.
        generateCode()
    }

    private fun generateCode() {
        when (type) {
            CodeType.QR_CODE -> generateQrCode()
            CodeType.BARCODE -> generateBarcode()
        }
    }

    private fun generateQrCode() {
        val colorBlack = ContextCompat.getColor(requireContext(), R.color.colorBlack)
        val colorGrey3 = ContextCompat.getColor(requireContext(), R.color.colorGrey3)

        val writer = QRCodeWriter()
        // encode throws WriterException when the content can't be encoded, and nothing here
        // catches it.
        val bitMatrix = writer.encode(code, BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE)

        // RGB_565 has no alpha channel and stores 2 bytes per pixel. Each pixel is then set by its
        // own call.
        val bitmap = Bitmap.createBitmap(
            bitMatrix.width,
            bitMatrix.height,
            Bitmap.Config.RGB_565
        )

        for (x in 0 until bitMatrix.width) {
            for (y in 0 until bitMatrix.height) {
                bitmap[x, y] = if (bitMatrix[x, y]) colorBlack else colorGrey3
            }
        }

        binding?.voucherCode?.setImageBitmap(bitmap)
    }

    private fun generateBarcode() {
        val colorBlack = ContextCompat.getColor(requireContext(), R.color.colorBlack)
        val colorGrey3 = ContextCompat.getColor(requireContext(), R.color.colorGrey3)

        val writer = Code128Writer()
        val bitMatrix =
            writer.encode(code, BarcodeFormat.CODE_128, BARCODE_WIDTH, BARCODE_HEIGHT)

        // Row-major buffer where pixel (x, y) sits at y * width + x. At width 1024, x 5 on row 2
        // is index 2053.
        val pixels = IntArray(bitMatrix.width * bitMatrix.height)

        // In a Code 128 matrix every row holds the same bar pattern, yet all rows are still
        // filled.
        for (y in 0 until bitMatrix.height) {
            val offset = y * bitMatrix.width

            for (x in 0 until bitMatrix.width) {
                pixels[offset + x] = if (bitMatrix[x, y]) colorBlack else colorGrey3
            }
        }

        val bitmap = Bitmap.createBitmap(
            bitMatrix.width,
            bitMatrix.height,
            Bitmap.Config.ARGB_8888
        )

        // The stride equals the width, so each buffer row becomes one bitmap row in a single copy.
        bitmap.setPixels(pixels, 0, bitMatrix.width, 0, 0, bitMatrix.width, bitMatrix.height)

        binding?.voucherCode?.setImageBitmap(bitmap)
    }

}
