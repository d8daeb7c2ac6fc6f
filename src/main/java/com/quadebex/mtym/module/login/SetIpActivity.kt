/*
 * Lets the user view and change the server IP used by ApiClient and AutoUrlBeanRequest, and saves
 * an override in the private "config" preferences. Applying a non-empty entry stores it under
 * NewIP and sends it to both clients. Resetting deletes NewIP and sends the stored OldIP back to
 * both. onCreate sets sharedPreferences before any click can reach onClick.
 */
package com.quadebex.mtym.module.login

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.quadebex.mtym.R
import com.quadebex.mtym.common.http.nohttp.ApiClient
import com.quadebex.mtym.common.http.nohttp.request.AutoUrlBeanRequest

class SetIpActivity : AppCompatActivity(), View.OnClickListener {
    var sharedPreferences: SharedPreferences? = null

    /**
     * Tells the buttons apart by comparing the clicked view with each looked-up view by identity.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<Button>(R.id.true_ip)) {
            val edit = sharedPreferences!!.edit()
            val et = findViewById<EditText>(R.id.ip_sum)
            var newIp = et.text.toString()

            // An empty entry changes nothing and only shows a toast; text made only of spaces is
            // not empty and is applied.
            if (newIp != "") {
                ApiClient.setIp(newIp)
                AutoUrlBeanRequest.setIp(newIp)

                edit.putString("NewIP", newIp)
                edit.commit()
                (findViewById<View>(R.id.Ip_look) as TextView).text = newIp
                val et_clear = findViewById<EditText>(R.id.ip_sum)
                et_clear.setText(null)
            } else {
                ToastUtils.showShort("输入的IP不能为空！！！")
            }
        } else if (v == findViewById<TextView>(R.id.ip_back)) {
            finish()
        } else if (v == findViewById<Button>(R.id.res_IP)) {
            // Falls back to an empty string when OldIP was never stored, and that empty value is
            // then passed to both clients and shown.
            val oldIp = sharedPreferences!!.getString("OldIP", "")
            val edit = sharedPreferences!!.edit()
            edit.remove("NewIP")
            edit.commit()
            ApiClient.setIp(oldIp)
            AutoUrlBeanRequest.setIp(oldIp)
            (findViewById<View>(R.id.Ip_look) as TextView).text = oldIp
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_ip)
        sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE)
        (findViewById<View>(R.id.Ip_look) as TextView).text = ApiClient.IP
        (findViewById<View>(R.id.true_ip) as Button).setOnClickListener(this)
        (findViewById<View>(R.id.ip_back) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.res_IP) as Button).setOnClickListener(this)
    }
}
