package com.belvoro.Prefix;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Opens the MySQL connection when mysql.use is true, through the driver the server ships. On failure
 * the plugin goes on with the YAML files.
 */
public class Mysql {
	private PrefixManager main;
	private Connection connection;
	public Mysql(PrefixManager main) {
		this.main = main;
	}
	
	public void mysqlConnection(){
		// An open connection is kept, so a second call opens no other.
		if(!main.sql || connection != null){
			return;
		}
		FileConfiguration config = main.getConfig();
		String url = "jdbc:mysql://"+config.getString("mysql.host")+":"+config.getInt("mysql.port")+"/"+config.getString("mysql.database");
		try {
			connection = DriverManager.getConnection(url, config.getString("mysql.user"), config.getString("mysql.password"));
			main.getLogger().info("已连接MySQL数据库");
		} catch (SQLException e) {
			main.getLogger().warning("无法连接MySQL数据库: "+e.getMessage()+" 将继续使用YAML文件");
		}
	}
}
